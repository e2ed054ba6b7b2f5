/*
 * Stand-in for the app's server, which can't be had here: a small working replacement on the
 * JDK's HTTP server that answers the app's two REST calls and serves the photo files, all from
 * data.txt and photos/ beside this file.
 *
 *   GET <root>/infos/?idolmemberver=&idolgroupver=   the update check
 *   GET <root>/lockscreens/?groups=&members=&width=&height=&key=&count=   the lock screens
 *   GET <root>/photos/<file>   a photo file (public, like the files of a content server)
 *
 * The two REST calls need the header that the app's AuthenticateInterceptor adds, else 401.
 * Run from the project's root: java stubs/server/StubServer.java [port]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    static final String HEADER = "X-Photoping-Client";

    final File dir;
    String memberVer = "";
    String groupVer = "";
    final Map<String, String> groups = new LinkedHashMap<>(); // id -> name
    final List<String[]> members = new ArrayList<>(); // id, group id, name
    final List<String[]> photos = new ArrayList<>(); // id, group id, member id, file

    StubServer(File dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(new File(dir, "data.txt").toPath())) {
            String[] f = line.trim().split("\\s+");
            switch (f[0]) {
                case "version":
                    if (f[1].equals("member")) memberVer = f[2]; else groupVer = f[2];
                    break;
                case "group": groups.put(f[1], f[2]); break;
                case "member": members.add(new String[] {f[1], f[2], f[3]}); break;
                case "photo": photos.add(new String[] {f[1], f[2], f[3], f[4]}); break;
                default: // a comment or a blank line
            }
        }
    }

    /** Starts the server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, File dir) throws IOException {
        StubServer stub = new StubServer(dir);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, new File("stubs/server"));
        System.out.println("Stub server on http://localhost:" + server.getAddress().getPort() + "/boyidol");
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.contains("/photos/")) {
                File file = new File(new File(dir, "photos"), path.substring(path.lastIndexOf('/') + 1));
                if (!file.isFile()) {
                    send(exchange, 404, "text/plain", "no such photo".getBytes());
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
            } else if (!(path.endsWith("/infos/") || path.endsWith("/lockscreens/"))) {
                send(exchange, 404, "text/plain", "not found".getBytes());
            } else if (exchange.getRequestHeaders().getFirst(HEADER) == null) {
                send(exchange, 401, "text/plain", "unknown client".getBytes());
            } else {
                String json = path.endsWith("/infos/") ? infos(query)
                        : lockScreens(query, "http://" + exchange.getRequestHeaders().getFirst("Host")
                                + path.substring(0, path.lastIndexOf("/lockscreens/")) + "/photos/");
                send(exchange, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The groups with their members go back only when the client's versions differ. */
    String infos(Map<String, String> query) {
        StringBuilder json = new StringBuilder("{");
        if (!memberVer.equals(query.get("idolmemberver")) || !groupVer.equals(query.get("idolgroupver"))) {
            List<String> groupJson = new ArrayList<>();
            for (Map.Entry<String, String> group : groups.entrySet()) {
                List<String> memberJson = new ArrayList<>();
                for (String[] m : members) {
                    if (m[1].equals(group.getKey())) {
                        memberJson.add("{\"id\":" + m[0] + ",\"name\":" + quote(m[2]) + "}");
                    }
                }
                groupJson.add("{\"id\":" + group.getKey() + ",\"name\":" + quote(group.getValue())
                        + ",\"members\":[" + String.join(",", memberJson) + "]}");
            }
            json.append("\"idolGroups\":[").append(String.join(",", groupJson)).append("],");
        }
        return json.append("\"idolMemberVer\":").append(quote(memberVer))
                .append(",\"idolGroupVer\":").append(quote(groupVer)).append("}").toString();
    }

    /** The photos of the asked groups or members, from index key on, count at most. */
    String lockScreens(Map<String, String> query, String photoRoot) {
        List<String> groupIds = List.of(query.getOrDefault("groups", "").split(","));
        List<String> memberIds = List.of(query.getOrDefault("members", "").split(","));
        int key = Integer.parseInt(query.getOrDefault("key", "0"));
        int count = Integer.parseInt(query.getOrDefault("count", "1"));
        List<String[]> matching = new ArrayList<>();
        for (String[] p : photos) {
            if (groupIds.contains(p[1]) || memberIds.contains(p[2])) {
                matching.add(p);
            }
        }
        List<String> items = new ArrayList<>();
        for (int i = key; i < matching.size() && items.size() < count; i++) {
            items.add("{\"photo\":{\"urls\":{\"PHOTO_DATA_TYPE_ORIGINAL\":"
                    + quote(photoRoot + matching.get(i)[3]) + "}}}");
        }
        return "{\"items\":[" + String.join(",", items) + "],\"nextRequestKey\":" + (key + items.size()) + "}";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
