/*
 * Filled in by Gson from stored or fetched JSON; it has no setters, so its fields change only
 * then.
 */
package kr.cysavik.photopingscreen.android.model;

import java.util.List;

public class IdolGroup {

	private int id;
	private String name;
	private List<SelectMember> members;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<SelectMember> getMembers() {
		return members;
	}
}
