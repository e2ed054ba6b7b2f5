package kr.cysavik.photopingscreen.android.module.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that starts or stops LockScreenService_.
 */
public class LockScreenService_$IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public LockScreenService_$IntentBuilder_(Context context) {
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
