package kr.cysavik.photopingscreen.android;

import android.content.Context;

public final class CentralRepository_ extends CentralRepository {

    private Context context_;
    private static CentralRepository_ instance_;

    private CentralRepository_(Context context) {
        context_ = context;
    }

    /**
     * The one instance, built on the application context the first time it is asked for.
     */
    public static synchronized CentralRepository_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new CentralRepository_(context.getApplicationContext());
            instance_.init_();
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        initPreferences();
    }

}
