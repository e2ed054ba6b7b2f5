package kr.cysavik.photopingscreen.android.model;

/**
 * One lock screen entry.
 */
public class Item {

	private Photo photo;

	public Photo getPhoto() {
		return photo;
	}
}
