/*
 * Registers a screen-off receiver when created and removes it when destroyed, so the lock screen
 * appears only while the service exists. Each screen-off starts LockScreenActivity in a new task,
 * which a non-activity context requires. Binding is not offered.
 */
package kr.cysavik.photopingscreen.android.module.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenActivity;
import kr.cysavik.photopingscreen.android.util.GZLog;

import org.androidannotations.annotations.EService;

/**
 * While it runs, the lock screen opens each time the screen turns off.
 */
@EService
public class LockScreenService extends Service {

	BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			GZLog.d("Screen off, show the lock screen");
			Intent lockScreen = new Intent(context, LockScreenActivity.class);
			lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockScreen);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered in code because this broadcast is not delivered to receivers declared in the
		// manifest.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
