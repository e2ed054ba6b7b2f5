/*
 * Drives MainActivity_ through its tabs, the tutorial, the start check, the back-press exit and
 * the restart refresh. Tests that need the server's three groups open the screen with the
 * launcher's intent; the rest build it without one, with nothing stored. The selected tab's text
 * takes app_color and the other tab's takes hover_exit_text, and the two fields hold these for
 * comparison. settingsText reads the settings page's first text view.
 */
package kr.cysavik.photopingscreen.android.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	int appColor;
	int exitTextColor;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.startServer();
		appColor = RuntimeEnvironment.getApplication().getResources().getColor(R.color.app_color);
		exitTextColor = RuntimeEnvironment.getApplication().getResources().getColor(R.color.hover_exit_text);
	}

	@Test
	public void launcherOpensSelectPageWithTheServersGroups() throws Exception {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, TestSupport.launch()).setup().get();

		assertEquals("Groups", main.selectTextView.getText().toString());
		assertEquals(appColor, main.selectTextView.getCurrentTextColor());
		assertEquals(0, main.viewPager.getCurrentItem());
		assertEquals(View.VISIBLE, main.startButton.getVisibility());
		assertEquals(View.GONE, main.stopButton.getVisibility());
		ListView groups = main.selectFragment.getListView();
		assertEquals(3, groups.getCount());
		// The list rows are the group names themselves.
		assertEquals("Aurora", groups.getItemAtPosition(0));
	}

	@Test
	public void settingsTabShowsTheSelectedGroup() throws Exception {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, TestSupport.launch()).setup().get();
		ListView groups = main.selectFragment.getListView();
		// Clicking row 1 selects Breeze as a whole group, so all its members appear on the
		// settings page.
		shadowOf(groups).performItemClick(1);

		main.settingRelativeLayout.performClick();

		assertEquals(1, main.viewPager.getCurrentItem());
		assertEquals(appColor, main.settingTextView.getCurrentTextColor());
		assertEquals(exitTextColor, main.selectTextView.getCurrentTextColor());
		// The settings page lists the selected groups after "Groups: " and their members after
		// "Members: ", separated by commas.
		assertEquals("Groups: Breeze\nMembers: Cal, Dani", settingsText(main));

		main.selectRelativeLayout.performClick();
		assertEquals(0, main.viewPager.getCurrentItem());
		assertEquals(appColor, main.selectTextView.getCurrentTextColor());
	}

	@Test
	public void modeOneOpensOnTheSettingsPage() {
		// The generated intent builder puts mode 1 into the intent, which opens the settings page
		// directly without the launcher.
		Intent intent = MainActivity_.intent(RuntimeEnvironment.getApplication()).mode(1).get();
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();

		assertEquals(1, main.viewPager.getCurrentItem());
		assertEquals(appColor, main.settingTextView.getCurrentTextColor());
	}

	@Test
	public void tutorialShowsUntilClosedOnce() {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		Intent tutorial = shadowOf(main).getNextStartedActivity();
		assertEquals(TutorialActivity_.class.getName(), tutorial.getComponent().getClassName());

		TutorialActivity_ tutorialActivity = Robolectric.buildActivity(TutorialActivity_.class, tutorial).setup().get();
		tutorialActivity.findViewById(R.id.closeButton).performClick();
		assertTrue(tutorialActivity.isFinishing());

		// Closing the tutorial once is remembered, so a second main screen starts no activity.
		MainActivity_ next = Robolectric.buildActivity(MainActivity_.class).setup().get();
		assertEquals(null, shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void startWithNothingSelectedAsksForAGroup() {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();

		// With no group or member selected, start shows an alert with start_error_group and leaves
		// the service flag off and the start button shown.
		main.startButton.performClick();

		assertEquals(main.getString(R.string.start_error_group),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(CentralRepository_.getInstance_(main).getService());
		assertEquals(View.VISIBLE, main.startButton.getVisibility());
	}

	@Test
	public void secondBackPressWithinTheWindowExits() throws Exception {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();

		main.onBackPressed();
		assertEquals(main.getString(R.string.finish), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// The 200 ms pause keeps the second press inside the exit window; the first press only
		// showed the finish toast.
		Thread.sleep(200);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backPressAfterTheWindowOnlyWarnsAgain() throws Exception {
		MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();

		main.onBackPressed();
		// After 1800 ms the window has closed, so the second press counts as a new first press.
		Thread.sleep(1800);
		main.onBackPressed();
		assertFalse(main.isFinishing());
	}

	@Test
	public void comingBackRefreshesTheSettingsPage() throws Exception {
		ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class,
				TestSupport.launch()).setup();
		final MainActivity_ main = controller.get();
		CentralRepository_ repository = CentralRepository_.getInstance_(main);
		// The group is selected straight in the repository, so only the restart can bring it onto
		// the settings page.
		repository.setSelectGroup(repository.getIdolGroups().get(0), true);

		// lockScreenFinish stays false after reset, so the restart must not finish the screen; the
		// page text may change only after the looper runs, hence the await below.
		controller.pause().stop().restart().start().resume();

		assertFalse(main.isFinishing());
		TestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return settingsText(main).startsWith("Groups: Aurora");
			}
		});
	}

	/**
	 * The casts assume the settings fragment's view is a frame whose first child is the page's
	 * text view.
	 */
	static String settingsText(MainActivity main) {
		// Support fragments wrap their view in a frame.
		ViewGroup frame = (ViewGroup) main.settingMainFragment.getView();
		return ((TextView) frame.getChildAt(0)).getText().toString();
	}
}
