package kr.cysavik.photopingscreen.android.module.service;

import android.content.Context;

public final class LockScreenService_ extends LockScreenService {

    public static LockScreenService_$IntentBuilder_ intent(Context context) {
        return new LockScreenService_$IntentBuilder_(context);
    }

}
