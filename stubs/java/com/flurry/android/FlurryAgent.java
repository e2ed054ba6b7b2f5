/*
 * Stand-in for Flurry's analytics agent, which is not served in a form with these calls. It holds
 * only the members the app calls and sends nothing: it counts the open sessions.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private static int sessions;

	public static synchronized void onStartSession(Context context, String apiKey) {
		sessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (sessions > 0) {
			sessions--;
		}
	}
}
