/*
 * Tests the main screen's background image request when it fails or returns nothing. setUp opens
 * the screen with the server's groups and selects Aurora in the repository. answer swaps in a REST
 * client that returns fixed JSON, and request runs the background call on its own executor and
 * waits for it. The checks then look at the stored image path, the request key and the files
 * directory.
 */
package kr.cysavik.photopingscreen.android.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.TestSupport;
import kr.cysavik.photopingscreen.android.model.Response;
import kr.cysavik.photopingscreen.android.module.lockscreen.LockScreenRestClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.rest.RestErrorHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The first-use prefetch's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefetchTest {

	MainActivity_ main;
	CentralRepository_ repository;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.startServer();
		main = Robolectric.buildActivity(MainActivity_.class, TestSupport.launch()).setup().get();
		repository = CentralRepository_.getInstance_(main);
		repository.setSelectGroup(repository.getIdolGroups().get(0), true);
	}

	@Test
	public void unreachableServerReachesTheErrorHandlerAndTheAppStaysUp() throws Exception {
		TestSupport.pointAtNothing();
		// A new main screen is built after the server is made unreachable; on start, the failure
		// goes through the error handler to the network_error toast rather than finishing the
		// screen.
		main = Robolectric.buildActivity(MainActivity_.class).setup().get();

		main.startButton.performClick();

		TestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertFalse(main.isFinishing());
		assertNull(repository.getMagLittleShapeImagePath());
	}

	@Test
	public void emptyItemListDownloadsNothing() throws Exception {
		answer("{\"items\":[],\"nextRequestKey\":0}");

		request();

		assertNull(repository.getMagLittleShapeImagePath());
		// Nothing was downloaded, so the files directory holds no file.
		assertEquals(0, main.getFilesDir().list().length);
	}

	@Test
	public void failedDownloadKeepsThePreviousPath() throws Exception {
		repository.setMagLittleShapeImagePath("previous.jpg");
		// The item points at a photo path the server does not serve, so its download fails.
		String missing = System.getProperty("rootUrl") + "/photos/missing.png";
		answer("{\"items\":[{\"photo\":{\"urls\":{\"PHOTO_DATA_TYPE_ORIGINAL\":\"" + missing
				+ "\"}}}],\"nextRequestKey\":1}");

		request();

		assertEquals("previous.jpg", repository.getMagLittleShapeImagePath());
		// The request key from the response is stored even though the download failed.
		assertEquals(1, repository.getNextRequestKey());
	}

	/** Replaces the screen's REST client with one that answers json. */
	private void answer(final String json) {
		main.lockScreenRestClient = new LockScreenRestClient() {
			@Override
			public Response getLockScreens(String groupIds, String memberIds, int width, int height, int key,
					int count) {
				// Each call parses the same JSON, whatever arguments it gets.
				return new Gson().fromJson(json, Response.class);
			}

			// The handler is ignored because this client never fails.
			@Override
			public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
			}
		};
	}

	/** Runs the screen's background request and waits until it and its download are done. */
	private void request() throws Exception {
		// A one-thread executor replaces BackgroundExecutor's default, so shutdown followed by
		// awaitTermination waits up to ten seconds for the work that main.request() queued; reset
		// restores the default in the next setUp.
		ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
		BackgroundExecutor.setExecutor(executor);
		main.request();
		executor.shutdown();
		executor.awaitTermination(10, TimeUnit.SECONDS);
	}
}
