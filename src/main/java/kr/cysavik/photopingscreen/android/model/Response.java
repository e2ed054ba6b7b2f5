package kr.cysavik.photopingscreen.android.model;

import java.util.List;

/**
 * What both REST calls return. The lock screen call fills items and nextRequestKey; the update
 * check fills the versions, and idolGroups only when the client's versions are out of date.
 */
public class Response {

	private List<Item> items;
	private int nextRequestKey;

	private List<IdolGroup> idolGroups;
	private String idolMemberVer;
	private String idolGroupVer;

	public List<Item> getItems() {
		return items;
	}

	/**
	 * The key the next page starts from.
	 */
	public int getNextRequestKey() {
		return nextRequestKey;
	}

	public List<IdolGroup> getIdolGroups() {
		return idolGroups;
	}

	public String getIdolMemberVer() {
		return idolMemberVer;
	}

	public String getIdolGroupVer() {
		return idolGroupVer;
	}
}
