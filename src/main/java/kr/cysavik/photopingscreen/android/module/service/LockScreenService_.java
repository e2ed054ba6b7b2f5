/*
 * Builds an intent naming LockScreenService_ so callers can start or stop the service. start
 * returns the component from startService; stop returns whether a running service was stopped.
 */
package kr.cysavik.photopingscreen.android.module.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class LockScreenService_ extends LockScreenService {

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Builds the intent that starts or stops LockScreenService_.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, LockScreenService_.class);
        }

        public ComponentName start() {
            return context_.startService(intent_);
        }

        public boolean stop() {
            return context_.stopService(intent_);
        }

    }

}
