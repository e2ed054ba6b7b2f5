/*
 * Reuses SelectFragment's list, check state and tap handling, but with one row per member,
 * labelled with the group name and then the member name.
 */
package kr.cysavik.photopingscreen.android.module.select;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photopingscreen.android.model.IdolGroup;
import kr.cysavik.photopingscreen.android.model.SelectMember;

/**
 * Lists the members of all groups, each checked when selected. A tap selects or unselects that
 * member.
 */
public class SelectDetailFragment extends SelectFragment {

	/**
	 * Filled by getNames in row order, so a row position indexes its member directly. For example,
	 * groups A(1,2) and B(3) give rows 0, 1 and 2 for members 1, 2 and 3.
	 */
	List<SelectMember> members;

	@Override
	List<String> getNames() {
		members = new ArrayList<SelectMember>();
		List<String> names = new ArrayList<String>();
		for (IdolGroup group : idolGroups) {
			for (SelectMember member : group.getMembers()) {
				members.add(member);
				names.add(group.getName() + " " + member.getName());
			}
		}
		return names;
	}

	@Override
	boolean isSelected(int position) {
		return centralRepository.isSelectedMember(members.get(position));
	}

	@Override
	void select(int position, boolean selected) {
		centralRepository.setSelectMember(members.get(position), selected);
	}
}
