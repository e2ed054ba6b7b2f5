package kr.cysavik.photopingscreen.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import kr.cysavik.photopingscreen.android.handler.CommonRestErrorHandler;
import kr.cysavik.photopingscreen.android.module.intro.IntroActivity;
import kr.cysavik.photopingscreen.android.util.PhotopingScreenUtil;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/**
 * The app keeps singletons in static fields, which outlive a Robolectric test's application.
 */
public final class TestSupport {

	static HttpServer server;

	/** Starts the stub server once and points the REST clients at it. */
	public static void startServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0, new File("stubs/server"));
		}
		pointAt(server.getAddress().getPort());
	}

	/** Points the REST clients at a port where nothing listens. */
	public static void pointAtNothing() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		pointAt(socket.getLocalPort());
	}

	public static void pointAt(int port) {
		System.setProperty("rootUrl", "http://localhost:" + port + "/boyidol");
	}

	/** Starts the launcher and returns the intent it opens the main screen with. */
	public static Intent launch() throws Exception {
		final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return (next[0] = shadowOf(intro).getNextStartedActivity()) != null;
			}
		});
		return next[0];
	}

	public static void reset() throws Exception {
		clear(CentralRepository_.class, "instance_");
		clear(CommonRestErrorHandler.class, "instance");
		clear(PhotopingScreenUtil.class, "keyguardLock");
		BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
		CentralRepository.mainActivity = null;
		CentralRepository.lockScreenFinish = false;
	}

	private static void clear(Class<?> type, String name) throws Exception {
		field(type, name).set(null, null);
	}

	public static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
