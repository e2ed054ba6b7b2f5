/*
 * Keeps the app's flags, the downloaded idol groups and the member selection in one private
 * SharedPreferences file. Each setter calls commit(), so the value is on disk when the setter
 * returns. Only the selected member ids are stored, as strings. Group selection is worked out from
 * them: a group counts as selected when every one of its members' ids is in the set. Callers go
 * through CentralRepository_.getInstance_, which sets the context and opens the preferences before
 * any getter can run.
 */
package kr.cysavik.photopingscreen.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kr.cysavik.photopingscreen.android.model.IdolGroup;
import kr.cysavik.photopingscreen.android.model.SelectMember;
import kr.cysavik.photopingscreen.android.module.main.MainActivity;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * The app's one store of state. Everything but the static fields is kept in the app's
 * SharedPreferences, so it survives a restart.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CentralRepository {

	public static MainActivity mainActivity;
	/**
	 * Set when the lock screen is unlocked, so the activities under it finish.
	 */
	public static boolean lockScreenFinish;
	/**
	 * Analytics sessions start only in real builds. This build carries a placeholder key.
	 */
	public static boolean isReal = false;

	/**
	 * The file name and the keys inside it; renaming one makes the value stored under the old name
	 * unreachable.
	 */
	private static final String PREFERENCES = "central_repository";
	private static final String SHOW_TUTORIAL = "show_tutorial";
	private static final String SERVICE = "service";
	private static final String FIRST_USE = "first_use";
	private static final String NEXT_REQUEST_KEY = "next_request_key";
	private static final String MAG_LITTLE_SHAPE_IMAGE_PATH = "mag_little_shape_image_path";
	private static final String IDOL_GROUPS = "idol_groups";
	private static final String IDOL_MEMBER_VER = "idol_member_ver";
	private static final String IDOL_GROUP_VER = "idol_group_ver";
	private static final String SELECT_MEMBER_IDS = "select_member_ids";

	@RootContext
	Context context;

	/**
	 * Null until initPreferences runs, and every getter and setter dereferences it.
	 */
	SharedPreferences preferences;

	/**
	 * Runs once the context is in place; CentralRepository_.init_ calls it right after assigning
	 * context.
	 */
	@AfterInject
	void initPreferences() {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public boolean getShowTutorial() {
		// Defaults to true, so the tutorial shows until setShowTutorial(false) is stored.
		return preferences.getBoolean(SHOW_TUTORIAL, true);
	}

	public void setShowTutorial(boolean showTutorial) {
		preferences.edit().putBoolean(SHOW_TUTORIAL, showTutorial).commit();
	}

	public boolean getService() {
		return preferences.getBoolean(SERVICE, false);
	}

	public void setService(boolean service) {
		preferences.edit().putBoolean(SERVICE, service).commit();
	}

	public boolean getFirstUse() {
		return preferences.getBoolean(FIRST_USE, true);
	}

	public void setFirstUse(boolean firstUse) {
		preferences.edit().putBoolean(FIRST_USE, firstUse).commit();
	}

	public int getNextRequestKey() {
		// Returns 0 until a key has been stored.
		return preferences.getInt(NEXT_REQUEST_KEY, 0);
	}

	public void setNextRequestKey(int nextRequestKey) {
		preferences.edit().putInt(NEXT_REQUEST_KEY, nextRequestKey).commit();
	}

	/**
	 * The file name of the prefetched lock screen image, in the app's files directory.
	 */
	public String getMagLittleShapeImagePath() {
		// Null until an image has been saved; LockScreenActivity checks for null before building
		// the file path.
		return preferences.getString(MAG_LITTLE_SHAPE_IMAGE_PATH, null);
	}

	public void setMagLittleShapeImagePath(String magLittleShapeImagePath) {
		preferences.edit().putString(MAG_LITTLE_SHAPE_IMAGE_PATH, magLittleShapeImagePath).commit();
	}

	public String getIdolMemberVer() {
		// Empty until setIdolGroups has run; IntroActivity sends both versions to the update
		// check.
		return preferences.getString(IDOL_MEMBER_VER, "");
	}

	public String getIdolGroupVer() {
		return preferences.getString(IDOL_GROUP_VER, "");
	}

	/**
	 * Stores the groups with their members and the data versions they came with.
	 */
	public void setIdolGroups(List<IdolGroup> idolGroups, String idolMemberVer, String idolGroupVer) {
		// One editor and one commit write the list and both versions together, so the stored
		// versions always describe the stored list.
		preferences.edit().putString(IDOL_GROUPS, new Gson().toJson(idolGroups))
				.putString(IDOL_MEMBER_VER, idolMemberVer).putString(IDOL_GROUP_VER, idolGroupVer).commit();
	}

	public List<IdolGroup> getIdolGroups() {
		// The default "[]" parses to an empty list before any groups are stored. Each call parses
		// afresh, so changes made to the returned objects are never saved.
		List<IdolGroup> idolGroups = new Gson().fromJson(preferences.getString(IDOL_GROUPS, "[]"),
				new TypeToken<List<IdolGroup>>() {
				}.getType());
		return idolGroups;
	}

	public boolean isSelectedMember(SelectMember member) {
		// Ids are compared as strings because a string set is what the preferences hold; for
		// example, member id 7 is stored as "7".
		return getSelectMemberIds().contains(String.valueOf(member.getId()));
	}

	public void setSelectMember(SelectMember member, boolean selected) {
		// Wrapping the one member lets it share the single read-modify-write in setSelectMembers.
		setSelectMembers(Collections.singletonList(member), selected);
	}

	/**
	 * A group counts as selected when all of its members are.
	 */
	public boolean isSelectedGroup(IdolGroup group) {
		return isSelectedGroup(group, getSelectMemberIds());
	}

	private boolean isSelectedGroup(IdolGroup group, Set<String> ids) {
		for (SelectMember member : group.getMembers()) {
			if (!ids.contains(String.valueOf(member.getId()))) {
				return false;
			}
		}
		// An empty member list gets past the loop, so this returns false for an empty group
		// instead of counting it as selected.
		return !group.getMembers().isEmpty();
	}

	/**
	 * Selects or unselects every member of the group.
	 */
	public void setSelectGroup(IdolGroup group, boolean selected) {
		setSelectMembers(group.getMembers(), selected);
	}

	private void setSelectMembers(List<SelectMember> members, boolean selected) {
		// Reads a copy once, applies every change, then writes once. For example, with {"1","2"},
		// selecting members 2 and 3 gives {"1","2","3"}, and unselecting them gives {"1"}. Adding
		// an id that is already there, or removing one that is absent, changes nothing.
		Set<String> ids = getSelectMemberIds();
		for (SelectMember member : members) {
			if (selected) {
				ids.add(String.valueOf(member.getId()));
			} else {
				ids.remove(String.valueOf(member.getId()));
			}
		}
		preferences.edit().putStringSet(SELECT_MEMBER_IDS, ids).commit();
	}

	public boolean isSelectedGroups() {
		return !getAllMemberSelectIdolGroups().isEmpty();
	}

	public boolean isSelectedMembers() {
		// Ids of members missing from the stored groups are not counted, since getSelectMembers
		// walks only the stored groups.
		return !getSelectMembers().isEmpty();
	}

	public List<IdolGroup> getAllMemberSelectIdolGroups() {
		// The ids are read once and reused for every group, rather than reading the preferences
		// once per group.
		Set<String> ids = getSelectMemberIds();
		List<IdolGroup> groups = new ArrayList<IdolGroup>();
		for (IdolGroup group : getIdolGroups()) {
			if (isSelectedGroup(group, ids)) {
				groups.add(group);
			}
		}
		return groups;
	}

	/**
	 * The selected members, each marked when its whole group is selected.
	 */
	public List<SelectMember> getSelectMembers() {
		Set<String> ids = getSelectMemberIds();
		List<SelectMember> members = new ArrayList<SelectMember>();
		for (IdolGroup group : getIdolGroups()) {
			// Worked out once per group, before its members are visited. For example, group A has
			// members 1 and 2, group B has 5 and 6, and the ids are {"1","2","5"}: members 1 and 2
			// come back marked true and member 5 marked false.
			boolean allMemberSelectedGroup = isSelectedGroup(group, ids);
			for (SelectMember member : group.getMembers()) {
				if (ids.contains(String.valueOf(member.getId()))) {
					// Set on the freshly parsed objects, so the mark exists only on this returned
					// list.
					member.setAllMemberSelectedGroup(allMemberSelectedGroup);
					members.add(member);
				}
			}
		}
		return members;
	}

	public int getDeviceWidth() {
		// In pixels, from the current display metrics of the application resources.
		return getDisplayMetrics().widthPixels;
	}

	public int getDeviceHeight() {
		return getDisplayMetrics().heightPixels;
	}

	private DisplayMetrics getDisplayMetrics() {
		return context.getResources().getDisplayMetrics();
	}

	private Set<String> getSelectMemberIds() {
		// The set that SharedPreferences returns must not be changed, so a copy is handed out.
		return new HashSet<String>(preferences.getStringSet(SELECT_MEMBER_IDS, new HashSet<String>()));
	}
}
