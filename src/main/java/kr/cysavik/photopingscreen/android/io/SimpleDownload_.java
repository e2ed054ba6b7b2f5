/*
 * Each getInstance_ call builds a new SimpleDownload, with the given context set as its root
 * context.
 */
package kr.cysavik.photopingscreen.android.io;

import android.content.Context;

public final class SimpleDownload_ extends SimpleDownload {

    private Context context_;

    private SimpleDownload_(Context context) {
        context_ = context;
        init_();
    }

    public static SimpleDownload_ getInstance_(Context context) {
        return new SimpleDownload_(context);
    }

    private void init_() {
        context = context_;
    }

}
