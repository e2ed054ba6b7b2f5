/*
 * Wires MainActivity for AndroidAnnotations. onCreate injects the extras, REST client and
 * repository and calls afterInject before the parent onCreate body runs. setContentView then
 * triggers onViewChanged, which looks up the views, attaches the click handlers and calls init.
 * request and lazyDisplay are overridden to run the parent bodies on BackgroundExecutor.
 * IntentBuilder_ builds intents for this class that carry the filename and mode extras.
 */
package kr.cysavik.photopingscreen.android.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

    /**
     * A per-instance notifier, so view-changed callbacks reach only this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that registration inside init_ targets this instance;
        // it is restored after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate, so MainActivity.onCreate already sees the
        // repository and REST client.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate, so the colours are read before
        // onViewChanged calls init.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras come first so that `mode` is set before init reads it.
        injectExtras_();
        lockScreenRestClient = new LockScreenRestClient_();
        centralRepository = CentralRepository_.getInstance_(this);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views and clicks are bound whichever form is
        // used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * HasViews' findViewById, which Activity's generic findViewById does not implement.
     */
    @Override
    public View findViewById(int id) {
        // Delegates to Activity so HasViews lookups search this activity's content.
        return super.findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair, Activity does not route the back key to onBackPressed, so only the first,
        // non-repeated key event calls it here; the event still goes on to super.
        if (SdkVersionHelper.getSdkInt()< Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id; the click wiring below checks each
        // view before attaching.
        stopButton = ((Button) hasViews.findViewById(R.id.stopButton));
        settingTextView = ((TextView) hasViews.findViewById(R.id.settingTextView));
        startButton = ((Button) hasViews.findViewById(R.id.startButton));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        selectBottomView = hasViews.findViewById(R.id.selectBottomView);
        selectRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.selectRelativeLayout));
        selectTextView = ((TextView) hasViews.findViewById(R.id.selectTextView));
        settingRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.settingRelativeLayout));
        settingBottomView = hasViews.findViewById(R.id.settingBottomView);
        View view_stopButton = hasViews.findViewById(R.id.stopButton);
        if (view_stopButton!= null) {
            view_stopButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity_.this .stopButton();
                }

            }
            );
        }
        View view_selectRelativeLayout = hasViews.findViewById(R.id.selectRelativeLayout);
        if (view_selectRelativeLayout!= null) {
            view_selectRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity_.this .selectRelativeLayout();
                }

            }
            );
        }
        View view_settingRelativeLayout = hasViews.findViewById(R.id.settingRelativeLayout);
        if (view_settingRelativeLayout!= null) {
            view_settingRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity_.this .settingRelativeLayout();
                }

            }
            );
        }
        View view_startButton = hasViews.findViewById(R.id.startButton);
        if (view_startButton!= null) {
            view_startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MainActivity_.this .startButton();
                }

            }
            );
        }
        // init runs last, after every view field and click handler is in place.
        init();
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields; a missing key leaves filename null and
        // mode 0.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(FILENAME_EXTRA)) {
                filename= extras_.getString(FILENAME_EXTRA);
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getInt(MODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads the extras, so `filename` and `mode` follow the new
        // intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void request() {
        // The task id is "request", with no delay and an empty serial key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("request", 0, "") {

            @Override
            public void execute() {
                MainActivity_.super.request();
            }

        }
        );
    }

    @Override
    public void lazyDisplay() {
        // The task has no id, an 800 ms delay and an empty serial key.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 800, "") {

            @Override
            public void execute() {
                MainActivity_.super.lazyDisplay();
            }

        }
        );
    }

    public static final String FILENAME_EXTRA = "filename";
    public static final String MODE_EXTRA = "mode";

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context_, MainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            fragmentSupport_ = fragment;
            // Intents built from a fragment use the fragment's host activity as the context.
            context_ = fragment.getActivity();
            intent_ = new Intent(context_, MainActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        public IntentBuilder_ flags(int flags) {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        /**
         * The result goes to the fragment if there is one, else to an Activity context; any other
         * context starts the activity without a result.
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

        public IntentBuilder_ filename(String filename) {
            // Each extra setter returns the builder, so calls chain before start.
            intent_.putExtra(FILENAME_EXTRA, filename);
            return this;
        }

        public IntentBuilder_ mode(int mode) {
            intent_.putExtra(MODE_EXTRA, mode);
            return this;
        }

    }

}
