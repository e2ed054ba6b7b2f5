package kr.cysavik.photopingscreen.android.module.intro;

import android.app.Activity;
import android.os.Bundle;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.handler.CommonRestErrorHandler;
import kr.cysavik.photopingscreen.android.model.Response;
import kr.cysavik.photopingscreen.android.module.main.MainActivity_;

import org.androidannotations.api.BackgroundExecutor;

/**
 * The launcher: checks for newer idol data in the background, stores what comes back, then opens
 * the main screen. Without the server the main screen opens with what is stored.
 */
public class IntroActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				updateCheck();
			}
		});
	}

	void updateCheck() {
		CentralRepository centralRepository = CentralRepository_.getInstance_(this);
		IntroRestClient introRestClient = new IntroRestClient_();
		introRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(this));
		Response response = introRestClient.updateCheck(centralRepository.getIdolMemberVer(),
				centralRepository.getIdolGroupVer());
		// Groups come back only when the stored versions are out of date.
		if (response != null && response.getIdolGroups() != null) {
			centralRepository.setIdolGroups(response.getIdolGroups(), response.getIdolMemberVer(),
					response.getIdolGroupVer());
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity_.intent(IntroActivity.this).start();
				finish();
			}
		});
	}
}
