/*
 * Runs the launcher against the local server from TestSupport.startServer and checks what it
 * stores in the repository. The server serves three groups at member version "3" and group version
 * "2". Launches within one test share the repository singleton, because reset runs only in setUp,
 * so a later launch sees what an earlier one stored.
 */
package kr.cysavik.photopingscreen.android.module.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.ArrayList;

import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.TestSupport;
import kr.cysavik.photopingscreen.android.model.IdolGroup;
import kr.cysavik.photopingscreen.android.model.Response;
import kr.cysavik.photopingscreen.android.module.main.MainActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.springframework.web.client.RestClientException;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	CentralRepository_ repository;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.startServer();
		repository = CentralRepository_.getInstance_(RuntimeEnvironment.getApplication());
	}

	@Test
	public void launcherStoresTheServersGroupsAndOpensTheMainScreen() throws Exception {
		Intent main = TestSupport.launch();

		assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
		assertEquals(3, repository.getIdolGroups().size());
		assertEquals("Aurora", repository.getIdolGroups().get(0).getName());
		assertEquals(2, repository.getIdolGroups().get(0).getMembers().size());
		assertEquals("3", repository.getIdolMemberVer());
		assertEquals("2", repository.getIdolGroupVer());
	}

	@Test
	public void currentVersionsKeepTheStoredGroups() throws Exception {
		TestSupport.launch();
		// Asking with the versions just stored gets no group list back, which is how the server
		// answers when they are current.
		Response response = new IntroRestClient_().updateCheck("3", "2");
		assertNull(response.getIdolGroups());

		// An empty list stored under the current versions is still empty after the next launch, so
		// the launcher leaves stored groups alone when nothing is newer.
		repository.setIdolGroups(new ArrayList<IdolGroup>(), "3", "2");
		TestSupport.launch();
		assertEquals(0, repository.getIdolGroups().size());
	}

	@Test
	public void unreachableServerStillOpensTheMainScreenWithWhatIsStored() throws Exception {
		TestSupport.launch();
		// The first launch fills the repository; only then is the server made unreachable.
		TestSupport.pointAtNothing();

		Intent main = TestSupport.launch();

		assertEquals(MainActivity_.class.getName(), main.getComponent().getClassName());
		assertEquals(3, repository.getIdolGroups().size());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_error),
				ShadowToast.getTextOfLatestToast());
	}

	@Test(expected = RestClientException.class)
	public void withoutAnErrorHandlerTheFailureReachesTheCaller() throws Exception {
		TestSupport.pointAtNothing();
		// A client built directly has no error handler set, so the connection failure is thrown
		// instead of becoming the toast seen in the test above.
		new IntroRestClient_().updateCheck("", "");
	}
}
