package kr.cysavik.photopingscreen.android.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.cysavik.photopingscreen.android.util.GZLog;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Fetches a URL into a file on the calling thread, so callers run it in the background.
 */
@EBean
public class SimpleDownload {

	@RootContext
	Context context;

	/**
	 * A cache download goes to the cache directory, which MainActivity clears when it is
	 * destroyed; any other goes to the files directory and stays.
	 */
	public void download(String url, String fileName, boolean cache, SimpleDownloadListener listener) {
		File file = new File(cache ? context.getCacheDir() : context.getFilesDir(), fileName);
		boolean isSuccess = false;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					copy(connection.getInputStream(), file);
					isSuccess = true;
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			GZLog.d("Download failed: " + url + " " + e);
			file.delete();
		}
		listener.onFinised(isSuccess);
	}

	private void copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
