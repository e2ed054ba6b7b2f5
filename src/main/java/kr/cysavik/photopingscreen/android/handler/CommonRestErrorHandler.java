package kr.cysavik.photopingscreen.android.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.util.GZLog;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.web.client.RestClientException;

/**
 * The one error handler of the REST clients. REST calls run in the background, so the toast is
 * posted to the main thread.
 */
public class CommonRestErrorHandler implements RestErrorHandler {

	private static CommonRestErrorHandler instance;

	private final Context context;

	private CommonRestErrorHandler(Context context) {
		this.context = context;
	}

	public static synchronized CommonRestErrorHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CommonRestErrorHandler(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onRestClientExceptionThrown(RestClientException e) {
		GZLog.d("Rest error: " + e.getMessage());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
