/*
 * Runs the app's main screen: a two-page ViewPager with tab headers (group or member selection on
 * page 0, settings on page 1), plus start and stop buttons that switch the lock-screen service and
 * the keyguard. AndroidAnnotations fills the annotated fields, calls afterInject, and once the
 * views exist calls init, which shows the tutorial, labels the select tab, hooks page changes,
 * sets the button visibility and attaches the adapter. The service on/off flag is kept in
 * CentralRepository and read again in onResume and onDestroy. In group mode on first use, starting
 * also fetches one lock-screen item in the background and pre-downloads its original photo.
 */
package kr.cysavik.photopingscreen.android.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.handler.CommonRestErrorHandler;
import kr.cysavik.photopingscreen.android.io.SimpleDownload;
import kr.cysavik.photopingscreen.android.io.SimpleDownloadListener;
import kr.cysavik.photopingscreen.android.io.SimpleDownload_;
import kr.cysavik.photopingscreen.android.model.Item;
import kr.cysavik.photopingscreen.android.model.Photo;
import kr.cysavik.photopingscreen.android.model.Response;
import kr.cysavik.photopingscreen.android.model.SelectMember;
import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenRestClient;
import kr.cysavik.photopingscreen.android.module.select.SelectDetailFragment;
import kr.cysavik.photopingscreen.android.module.select.SelectFragment;
import kr.cysavik.photopingscreen.android.module.service.LockScreenService_;
import kr.cysavik.photopingscreen.android.module.setting.SettingMainFragment;
import kr.cysavik.photopingscreen.android.util.GZLog;
import kr.cysavik.photopingscreen.android.util.PhotopingScreenUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * The annotated members are filled by the MainActivity_ subclass, whose IntentBuilder_ targets
 * MainActivity_.class.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends FragmentActivity {

	@ViewById
	RelativeLayout selectRelativeLayout;
	@ViewById
	TextView selectTextView;
	@ViewById
	View selectBottomView;
	@ViewById
	RelativeLayout settingRelativeLayout;
	@ViewById
	TextView settingTextView;
	@ViewById
	View settingBottomView;
	@ViewById
	Button startButton;
	@ViewById
	Button stopButton;
	@ViewById
	ViewPager viewPager;

	/**
	 * The three colours are read once in onCreate; setSelectView and setSettingView swap them to
	 * mark the active tab.
	 */
	int appColor;
	int hoverExitTextColor;
	int hoverExitBottomColor;

	@RestService
	LockScreenRestClient lockScreenRestClient;
	@Bean
	CentralRepository centralRepository;

	ViewPagerAdapter viewPagerAdapter;

	/**
	 * Decides the select-tab label, which selection startButton checks, and which fragment the
	 * adapter builds for page 0.
	 */
	int appMode = 0;// 0:All, 1:Member

	/**
	 * These fragment fields are written only by ViewPagerAdapter.getItem and stay null until the
	 * pager builds that page.
	 */
	SelectFragment selectFragment;
	SelectDetailFragment selectDetailFragment;

	SettingMainFragment settingMainFragment;

	@Extra
	String filename;
	/**
	 * The page index to open; it stays 0 when the launching intent has no mode extra.
	 */
	@Extra
	int mode;

	/**
	 * True for about 1.5 s after a first back press, during which a second press closes the
	 * activity.
	 */
	boolean finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appColor = getResources().getColor(R.color.app_color);
		hoverExitTextColor = getResources().getColor(R.color.hover_exit_text);
		hoverExitBottomColor = getResources().getColor(R.color.hover_exit_button);

		// Exposes this instance through a static CentralRepository field for code that has no
		// direct reference.
		CentralRepository.mainActivity = this;
	}

	@AfterInject
	void afterInject() {
		// Runs after injection because the REST client is created only then; its errors go to the
		// shared handler.
		lockScreenRestClient.setRestErrorHandler(CommonRestErrorHandler.getInstance(this));
	}

	@AfterViews
	void init() {
		showTutorial();
		setAppMode();
		// The page listener is attached before initAdpater so that moving to page `mode` can
		// recolour the tabs.
		setListener();
		showButton();
		initAdpater();
	}

	void showTutorial() {
		// The tutorial opens as a single-top activity on top of this one when the repository flag
		// asks for it.
		if (centralRepository != null && centralRepository.getShowTutorial()) {
			TutorialActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
		}
	}

	void setAppMode() {
		// Any other appMode leaves the label from the layout.
		if (appMode == 0) {
			selectTextView.setText(R.string.all_group);
		} else if (appMode == 1) {
			selectTextView.setText(R.string.member);
		}
	}

	void initAdpater() {
		GZLog.d("Call MainActivity initAdapter");

		// Both checks keep a repeated init from replacing the adapter, which would rebuild the
		// pages.
		if (viewPagerAdapter == null) {
			viewPagerAdapter = new ViewPagerAdapter(this, getSupportFragmentManager());
		}

		if (viewPager.getAdapter() == null) {
			viewPager.setAdapter(viewPagerAdapter);
		}
		viewPager.setCurrentItem(mode);
	}

	private void setListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page 0 highlights the select tab; every other position highlights settings.
				if (position == 0) {
					setSelectView();
				} else {
					setSettingView();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void showButton() {
		// The stored service flag alone chooses which button shows; the keyguard is disabled while
		// the service runs and re-enabled otherwise.
		if (centralRepository.getService()) {
			startButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.VISIBLE);
			PhotopingScreenUtil.disableKeyGaurd(this);
		} else {
			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.GONE);
			PhotopingScreenUtil.reenableKeyGaurd(this);
		}
	}

	@Click
	void startButton() {
		if (appMode == 0) {
			// Group mode needs at least one selected group; the first use also starts the
			// background prefetch in request.
			if (centralRepository.isSelectedGroups()) {
				startService();
				if (centralRepository.getFirstUse()) {
					request();
				}
			} else {
				PhotopingScreenUtil.showErrorPopup(getString(R.string.start_error_group), this);
			}
		} else if (appMode == 1) {
			// Member mode starts the service without a prefetch.
			if (centralRepository.isSelectedMembers()) {
				startService();
			} else {
				PhotopingScreenUtil.showErrorPopup(getString(R.string.start_error_member), this);
			}
		}
	}

	void startService() {
		GZLog.d("Start Lock Screen Service");
		// The flag is saved before showButton runs, so the stop button appears and the keyguard is
		// disabled.
		centralRepository.setService(true);
		LockScreenService_.intent(this).start();
		showButton();
	}

	@Click
	public void stopButton() {
		GZLog.d("Stop Lock Screen Service");
		centralRepository.setService(false);
		LockScreenService_.intent(this).stop();
		showButton();
	}

	@Click
	void selectRelativeLayout() {
		viewPager.setCurrentItem(0);
	}

	@Click
	void settingRelativeLayout() {
		GZLog.d("Call SettingRelativeLayout");
		viewPager.setCurrentItem(1);
	}

	void setSelectView() {
		selectTextView.setTextColor(appColor);
		selectBottomView.setBackgroundColor(appColor);
		settingTextView.setTextColor(hoverExitTextColor);
		settingBottomView.setBackgroundColor(hoverExitBottomColor);
	}

	void setSettingView() {
		selectTextView.setTextColor(hoverExitTextColor);
		selectBottomView.setBackgroundColor(hoverExitBottomColor);
		settingTextView.setTextColor(appColor);
		settingBottomView.setBackgroundColor(appColor);
	}

	@Override
	public void onBackPressed() {
		// The first press shows a toast and opens a 1.5 s window; a press inside that window
		// exits.
		if (finish) {
			super.onBackPressed(); // 종료
		} else {
			Toast.makeText(MainActivity.this, R.string.finish, Toast.LENGTH_LONG).show();
			// A second back press within a short time exits
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The worker thread sets the flag, sleeps 1500 ms, then clears it.
					finish = true;
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					finish = false;
				}
			}).start();
		}
	}

	/**
	 * The subclass runs this on BackgroundExecutor under id "request". It asks for group ids,
	 * member ids not already covered by all-member groups, the screen size, start key 0 and count
	 * 1.
	 */
	@Background(id = "request")
	void request() {
		List<SelectMember> selectMemberIds = centralRepository.getSelectMembers();

		Response lockscreens = lockScreenRestClient.getLockScreens(
			// 그룹
				PhotopingScreenUtil.generateAllMemberSelectIdolGroupIdsToString(centralRepository
					.getAllMemberSelectIdolGroups()),
				// 멤버
				PhotopingScreenUtil.generateSelectedMemberIdsToStringExceptAllMemberSelectedGroupMembers(selectMemberIds),
				// 화면 사이즈
				centralRepository.getDeviceWidth(), centralRepository.getDeviceHeight(),
				// 처음 키, 기본 값 0
				0,
				// 한개
				1);

		// A missing response or item list stores nothing.
		if (lockscreens == null || lockscreens.getItems() == null) {
			return;
		}

		// The next-request key is saved before the item is read, so an empty list still updates
		// the key; get(0) then throws and the exception is logged.
		try {
			centralRepository.setNextRequestKey(lockscreens.getNextRequestKey());
			Item item = lockscreens.getItems().get(0);

			preDownload(item);
		} catch (Exception e) {
			GZLog.d("Item Size is 0");
		}
	}

	private synchronized void preDownload(Item item) {
		try {
			// Yields names such as pre_save_file_name_0_<current millis>.jpg, so each download
			// writes a new file.
			final String fileName = String.format("pre_save_file_name_%d_%d.jpg", 0,
					System.currentTimeMillis());

			Photo photo = item.getPhoto();
			String url = photo.getUrl(Photo.Type.PHOTO_DATA_TYPE_ORIGINAL);
			SimpleDownload simpleDownload = SimpleDownload_.getInstance_(this);
			// The path is stored only on success; a failed download keeps the previous path.
			simpleDownload.download(url, fileName, false, new SimpleDownloadListener() {
				@Override
				public void onFinised(boolean isSuccess) {
					if (isSuccess) {
						centralRepository.setMagLittleShapeImagePath(fileName);
					}
				}
			});
		} catch (IndexOutOfBoundsException e) {
			GZLog.d("Item IndexOutOfBoundsException !");
		}
	}

	@Override
	protected void onRestart() {
		// Coming back to this activity closes other activities left open after unlocking and
		// refreshes the settings page after a delay.
		GZLog.d("Call MainActivity onRestart");
		// 언락스크린 끝나고 다른 액티비티 종료
		PhotopingScreenUtil.afterUnlockingFinishOtherActivity(this);
		/*
		 * 설정에서 선택할 멤버를 갱신
		 */
		lazyDisplay();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		GZLog.d("Call MainActivity onResume");
		// Resuming clears the static lock-screen-finished flag.
		if (CentralRepository.lockScreenFinish) {
			CentralRepository.lockScreenFinish = false;
		}

		if (centralRepository != null) {
			// While the stored flag says the service is on, each resume disables the keyguard and
			// sends the start intent again.
			if (centralRepository.getService()) {
				PhotopingScreenUtil.disableKeyGaurd(this);
				// The stored flag outlives the service (a reboot ends it), so it is started again.
				LockScreenService_.intent(this).start();
			}
		}

		super.onResume();
	}

	/**
	 * Runs on BackgroundExecutor 800 ms after the call and does nothing if the settings page was
	 * never built.
	 */
	@Background(delay = 800)
	void lazyDisplay() {
		if (settingMainFragment != null) {
			settingMainFragment.display();

		}
	}

	@Override
	protected void onDestroy() {
		// Clear application cache
		PhotopingScreenUtil.clearApplicationCache(getCacheDir());
		// The static flag is reset, and the keyguard is re-enabled only when the service is off.
		CentralRepository.lockScreenFinish = false;
		if (centralRepository != null) {
			if (!centralRepository.getService()) {
				PhotopingScreenUtil.reenableKeyGaurd(this);
			}
		}

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Analytics sessions run only when CentralRepository.isReal is set; onStop ends them under
		// the same check.
		if (CentralRepository.isReal) {
			GZLog.d("flurry start");
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
			if (EasyTracker.getInstance(this) != null) {
				GZLog.d("google analytics start");
				EasyTracker.getInstance(this).activityStart(this);
			}
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (CentralRepository.isReal) {
			GZLog.d("flurry stop");
			FlurryAgent.onEndSession(this);
			if (EasyTracker.getInstance(this) != null) {
				GZLog.d("google analytics stop");
				EasyTracker.getInstance(this).activityStop(this);
			}
		}
		super.onStop();
	}

	/**
	 * Page 0 selects groups (appMode 0) or members (appMode 1); page 1 is the settings page. The
	 * pages are handed to the activity's fields as they are made.
	 */
	public static class ViewPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The adapter keeps the activity so it can write each new page into the activity's
		 * fragment fields.
		 */
		private final MainActivity activity;

		public ViewPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
			super(fragmentManager);
			this.activity = activity;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only for pages its FragmentManager does not
			// already hold, so restored pages leave these fields null.
			if (position == 1) {
				return activity.settingMainFragment = new SettingMainFragment();
			}
			if (activity.appMode == 1) {
				return activity.selectDetailFragment = new SelectDetailFragment();
			}
			return activity.selectFragment = new SelectFragment();
		}

		@Override
		public int getCount() {
			// Two pages: selection at 0 and settings at 1.
			return 2;
		}
	}
}
