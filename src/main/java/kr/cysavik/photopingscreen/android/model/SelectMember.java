package kr.cysavik.photopingscreen.android.model;

/**
 * A member of an idol group. allMemberSelectedGroup is not stored: CentralRepository sets it on
 * the members it returns as selected, when every member of that member's group is selected.
 */
public class SelectMember {

	private int id;
	private String name;
	private transient boolean allMemberSelectedGroup;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isAllMemberSelectedGroup() {
		return allMemberSelectedGroup;
	}

	public void setAllMemberSelectedGroup(boolean allMemberSelectedGroup) {
		this.allMemberSelectedGroup = allMemberSelectedGroup;
	}
}
