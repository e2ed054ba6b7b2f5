/*
 * Checks two PhotopingScreenUtil helpers directly: finishing an activity after an unlock, and
 * emptying a cache directory. reset in setUp sets lockScreenFinish back to false, which the first
 * test relies on.
 */
package kr.cysavik.photopingscreen.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotopingScreenUtilTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void onlyAnUnlockFinishesTheActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With the flag false, as reset leaves it, the call leaves the activity running.
		PhotopingScreenUtil.afterUnlockingFinishOtherActivity(activity);
		assertFalse(activity.isFinishing());

		CentralRepository.lockScreenFinish = true;
		PhotopingScreenUtil.afterUnlockingFinishOtherActivity(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void clearingTheCacheDeletesWhatItHoldsButNotTheDirectory() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		File nested = new File(cache, "nested");
		// One file sits in a nested directory and one at the top, so clearing must go through
		// subdirectories.
		nested.mkdirs();
		new FileOutputStream(new File(nested, "a.jpg")).close();
		new FileOutputStream(new File(cache, "b.jpg")).close();

		PhotopingScreenUtil.clearApplicationCache(cache);

		assertTrue(cache.isDirectory());
		// Both files and the nested directory are gone, while the cache directory itself stays.
		assertEquals(0, cache.list().length);
	}
}
