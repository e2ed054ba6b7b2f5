/*
 * Closing the tutorial stores showTutorial as false before finishing, so getShowTutorial returns
 * false on later runs. TutorialActivity_ injects the repository and binds the close button to
 * closeButton.
 */
package kr.cysavik.photopingscreen.android.module.main;

import android.app.Activity;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * Shown on the first run, until it has been closed once.
 */
@EActivity(R.layout.activity_tutorial)
public class TutorialActivity extends Activity {

	@Bean
	CentralRepository centralRepository;

	@Click
	void closeButton() {
		centralRepository.setShowTutorial(false);
		finish();
	}
}
