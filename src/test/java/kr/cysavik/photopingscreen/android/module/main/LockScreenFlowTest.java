/*
 * Follows the lock screen from the main screen's start button, through the background service, to
 * the lock screen activity and back. setUp opens the main screen with the launcher's intent and
 * selects the first group, so start has something to fetch. Robolectric only records started and
 * stopped services, so the tests build LockScreenService_ from the recorded intent and send
 * screen-off broadcasts themselves. The keyguard state is read from PhotopingScreenUtil's static
 * lock.
 */
package kr.cysavik.photopingscreen.android.module.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.TestSupport;
import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenActivity;
import kr.cysavik.photopingscreen.android.module.service.LockScreenService_;
import kr.cysavik.photopingscreen.android.util.PhotopingScreenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LockScreenFlowTest {

	Application application;
	ActivityController<MainActivity_> controller;
	MainActivity_ main;
	CentralRepository_ repository;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.startServer();
		application = RuntimeEnvironment.getApplication();
		controller = Robolectric.buildActivity(MainActivity_.class, TestSupport.launch()).setup();
		main = controller.get();
		repository = CentralRepository_.getInstance_(main);
		// Started activities are queued, so the tutorial's intent is taken off here; later checks
		// of the next started activity then see only what the flow opens.
		shadowOf(main).getNextStartedActivity(); // the tutorial
		// Clicking row 0 selects Aurora, whose photo the server returns for the prefetch.
		shadowOf(main.selectFragment.getListView()).performItemClick(0);
	}

	@Test
	public void startPrefetchesAnImageThatTheLockScreenShowsUntilUnlocked() throws Exception {
		main.startButton.performClick();

		assertEquals(View.GONE, main.startButton.getVisibility());
		assertEquals(View.VISIBLE, main.stopButton.getVisibility());
		assertTrue(repository.getService());
		assertFalse(keyguardEnabled());
		Intent service = shadowOf(application).getNextStartedService();
		assertEquals(LockScreenService_.class.getName(), service.getComponent().getClassName());

		// The image is fetched in the background after start; await runs the main looper until the
		// stored path appears, or fails after ten seconds.
		TestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return repository.getMagLittleShapeImagePath() != null;
			}
		});
		// The stored path is relative to the app's files directory, and its bytes must match the
		// server's photo exactly.
		File image = new File(application.getFilesDir(), repository.getMagLittleShapeImagePath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/photos/aurora_ari.png").toPath()),
				Files.readAllBytes(image.toPath()));

		// Creating and starting the service from the recorded intent is what lets the screen-off
		// broadcast reach it; the looper must then idle for the broadcast to be delivered.
		Robolectric.buildService(LockScreenService_.class, service).create().startCommand(0, 1);
		application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent lockScreen = shadowOf(application).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), lockScreen.getComponent().getClassName());

		LockScreenActivity lockScreenActivity = Robolectric.buildActivity(LockScreenActivity.class, lockScreen)
				.setup().get();
		assertNotNull(((ImageView) lockScreenActivity.findViewById(R.id.lockScreenImageView)).getDrawable());
		// Showing the lock screen has cleared the first-use flag.
		assertFalse(repository.getFirstUse());

		lockScreenActivity.findViewById(R.id.unlockButton).performClick();
		assertTrue(CentralRepository.lockScreenFinish);
		assertTrue(lockScreenActivity.isFinishing());

		// Unlocking set the static lockScreenFinish flag, and the main screen, coming back through
		// restart, is expected to finish because of it.
		controller.pause().stop().restart();
		assertTrue(main.isFinishing());
	}

	@Test
	public void stopEndsTheServiceAndScreenOffOpensNothing() throws Exception {
		main.startButton.performClick();
		Intent service = shadowOf(application).getNextStartedService();
		ServiceController<LockScreenService_> serviceController = Robolectric.buildService(
				LockScreenService_.class, service).create();

		main.stopButton.performClick();

		assertEquals(View.VISIBLE, main.startButton.getVisibility());
		assertEquals(View.GONE, main.stopButton.getVisibility());
		assertFalse(repository.getService());
		assertTrue(keyguardEnabled());
		assertEquals(LockScreenService_.class.getName(),
				shadowOf(application).getNextStoppedService().getComponent().getClassName());

		// Stopping is only recorded, so the built service is destroyed by hand; only then does the
		// screen-off broadcast show that nothing is left to open the lock screen.
		serviceController.destroy();
		application.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(application).getNextStartedActivity());
	}

	@Test
	public void aStoredOnFlagStartsTheServiceAgainWhenTheMainScreenShows() throws Exception {
		repository.setService(true); // as left before a reboot, with no service running

		// A stored on flag with no service running is enough for a new main screen to show stop
		// and start the service again.
		MainActivity_ again = Robolectric.buildActivity(MainActivity_.class, TestSupport.launch()).setup().get();

		assertEquals(View.VISIBLE, again.stopButton.getVisibility());
		assertEquals(LockScreenService_.class.getName(),
				shadowOf(application).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void lockScreenWithoutAnImageShowsThePlaceholder() {
		// Built without an intent and without start being clicked, the lock screen has no image
		// path, so it shows only its background.
		LockScreenActivity lockScreenActivity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();

		ImageView image = lockScreenActivity.findViewById(R.id.lockScreenImageView);
		assertNull(image.getDrawable());
		assertNotNull(image.getBackground());
	}

	/**
	 * Reads the private static keyguard lock by reflection and asks Robolectric's shadow whether
	 * it is enabled; start disables it and stop enables it again.
	 */
	private boolean keyguardEnabled() throws Exception {
		KeyguardManager.KeyguardLock lock = (KeyguardManager.KeyguardLock) TestSupport.field(
				PhotopingScreenUtil.class, "keyguardLock").get(null);
		return shadowOf(lock).isEnabled();
	}
}
