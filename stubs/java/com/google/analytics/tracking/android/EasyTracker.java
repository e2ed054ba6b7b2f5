/*
 * Stand-in for Google Analytics' EasyTracker, which is not served. It holds only the members the
 * app calls and sends nothing: it remembers the activity being tracked.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public final class EasyTracker {

	private static EasyTracker instance;

	private Activity activity;

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		this.activity = activity;
	}

	public void activityStop(Activity activity) {
		if (this.activity == activity) {
			this.activity = null;
		}
	}
}
