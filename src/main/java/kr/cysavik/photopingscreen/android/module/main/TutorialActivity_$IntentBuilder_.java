package kr.cysavik.photopingscreen.android.module.main;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that opens TutorialActivity_.
 */
public class TutorialActivity_$IntentBuilder_ {

    private Context context_;
    private final Intent intent_;

    public TutorialActivity_$IntentBuilder_(Context context) {
        context_ = context;
        intent_ = new Intent(context_, TutorialActivity_.class);
    }

    public TutorialActivity_$IntentBuilder_ flags(int flags) {
        intent_.setFlags(flags);
        return this;
    }

    public void start() {
        context_.startActivity(intent_);
    }

}
