package kr.cysavik.photopingscreen.android.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Builds the intent that opens MainActivity_, with its filename and mode extras.
 */
public class MainActivity_$IntentBuilder_ {

    private Context context_;
    private final Intent intent_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public MainActivity_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context_, MainActivity_.class);
    }

    /**
     * The fragment must be attached, because its activity provides the context.
     */
    public MainActivity_$IntentBuilder_(Fragment fragment) {
        fragmentSupport_ = fragment;
        context_ = fragment.getActivity();
        intent_ = new Intent(context_, MainActivity_.class);
    }

    public Intent get() {
        return intent_;
    }

    /**
     * Replaces any flags set earlier rather than adding to them.
     */
    public MainActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        context_.startActivity(intent_);
    }

    /**
     * Launching from a fragment sends the result to that fragment. A context that is not an
     * Activity cannot receive a result, so it just starts the activity.
     */
    public void startForResult(int requestCode) {
        if (fragmentSupport_!= null) {
            fragmentSupport_.startActivityForResult(intent_, requestCode);
        } else {
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }
    }

    public MainActivity_$IntentBuilder_ filename(String filename) {
        intent_.putExtra("filename", filename);
        return this;
    }

    public MainActivity_$IntentBuilder_ mode(int mode) {
        intent_.putExtra("mode", mode);
        return this;
    }

}
