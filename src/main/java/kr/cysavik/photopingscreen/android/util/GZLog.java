package kr.cysavik.photopingscreen.android.util;

import android.util.Log;

/**
 * The app's debug log, under one tag.
 */
public class GZLog {

	private static final String TAG = "PhotopingScreen";

	public static void d(String message) {
		Log.d(TAG, message);
	}
}
