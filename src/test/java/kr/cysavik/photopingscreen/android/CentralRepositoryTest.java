/*
 * Checks CentralRepository_'s selection rules and stored state against a two-group list that the
 * test builds itself, with no server. Each test starts from TestSupport.reset(), so the static
 * singleton is built anew. It then gets the instance, parses the groups and stores them with
 * versions "1" and "1". Selections are made on the very objects passed to setIdolGroups. The id
 * strings come from PhotopingScreenUtil reading the repository's selection lists.
 */
package kr.cysavik.photopingscreen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import kr.cysavik.photopingscreen.android.model.IdolGroup;
import kr.cysavik.photopingscreen.android.util.PhotopingScreenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CentralRepositoryTest {

	CentralRepository_ repository;
	List<IdolGroup> groups;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		repository = CentralRepository_.getInstance_(RuntimeEnvironment.getApplication());
		// Gson reads the unquoted names and values leniently; group A (id 1) holds members 11 and
		// 12, and group B (id 2) holds 21 and 22.
		groups = new Gson().fromJson("[{id:1,name:A,members:[{id:11,name:a},{id:12,name:b}]},"
				+ "{id:2,name:B,members:[{id:21,name:c},{id:22,name:d}]}]", new TypeToken<List<IdolGroup>>() {
				}.getType());
		// The second argument is read back as the member version and the third as the group
		// version, as IntroActivityTest's checks show.
		repository.setIdolGroups(groups, "1", "1");
	}

	@Test
	public void aGroupCountsAsSelectedOnlyWithAllItsMembers() {
		assertFalse(repository.isSelectedGroups());
		assertFalse(repository.isSelectedMembers());

		// Selecting member 21 alone counts as a member selection but leaves B short of a whole
		// group.
		repository.setSelectMember(groups.get(1).getMembers().get(0), true);
		assertFalse(repository.isSelectedGroups());
		assertTrue(repository.isSelectedMembers());

		repository.setSelectGroup(groups.get(0), true);
		// A is whole after setSelectGroup, while B still has only 21, so the list holds just group
		// 1.
		assertEquals(1, repository.getAllMemberSelectIdolGroups().size());
		assertEquals(1, repository.getAllMemberSelectIdolGroups().get(0).getId());

		// Dropping member 12 breaks A's whole selection; member 21 is still selected, yet no group
		// counts.
		repository.setSelectMember(groups.get(0).getMembers().get(1), false);
		assertFalse(repository.isSelectedGroups());
	}

	@Test
	public void idStringsSendWholeGroupsByGroupIdAndOtherMembersById() {
		assertEquals("", PhotopingScreenUtil.generateAllMemberSelectIdolGroupIdsToString(
				repository.getAllMemberSelectIdolGroups()));

		repository.setSelectGroup(groups.get(0), true);
		repository.setSelectGroup(groups.get(1), true);
		// Now A is whole and B has only 22, so the group string is "1" and the member string
		// leaves out 11 and 12 because they belong to a whole group.
		repository.setSelectMember(groups.get(1).getMembers().get(0), false);

		assertEquals("1", PhotopingScreenUtil.generateAllMemberSelectIdolGroupIdsToString(
				repository.getAllMemberSelectIdolGroups()));
		assertEquals("22", PhotopingScreenUtil
				.generateSelectedMemberIdsToStringExceptAllMemberSelectedGroupMembers(repository.getSelectMembers()));

		// Reselecting B makes both groups whole, giving "1,2" joined by a comma, and no member is
		// left to send on its own.
		repository.setSelectGroup(groups.get(1), true);
		assertEquals("1,2", PhotopingScreenUtil.generateAllMemberSelectIdolGroupIdsToString(
				repository.getAllMemberSelectIdolGroups()));
		assertEquals("", PhotopingScreenUtil
				.generateSelectedMemberIdsToStringExceptAllMemberSelectedGroupMembers(repository.getSelectMembers()));
	}

	@Test
	public void storedStateSurvivesANewInstance() throws Exception {
		assertTrue(repository.getShowTutorial());
		assertTrue(repository.getFirstUse());
		assertFalse(repository.getService());
		repository.setShowTutorial(false);
		repository.setFirstUse(false);
		repository.setService(true);
		repository.setMagLittleShapeImagePath("image.jpg");
		repository.setSelectGroup(groups.get(1), true);

		// Clearing the static instance makes getInstance_ build a new object, so every value
		// checked below must come from what the first instance stored, including the group version
		// "1" from setUp.
		TestSupport.reset();
		CentralRepository_ next = CentralRepository_.getInstance_(RuntimeEnvironment.getApplication());

		assertFalse(next.getShowTutorial());
		assertFalse(next.getFirstUse());
		assertTrue(next.getService());
		assertEquals("image.jpg", next.getMagLittleShapeImagePath());
		assertEquals("B", next.getAllMemberSelectIdolGroups().get(0).getName());
		assertEquals("1", next.getIdolGroupVer());
	}
}
