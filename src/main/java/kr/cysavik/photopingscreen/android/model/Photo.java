package kr.cysavik.photopingscreen.android.model;

import java.util.Map;

/**
 * A photo is served in several forms; urls holds one URL per type.
 */
public class Photo {

	private Map<Type, String> urls;

	public String getUrl(Type type) {
		return urls == null ? null : urls.get(type);
	}

	/**
	 * The forms a photo is served in, named as the server names them.
	 */
	public enum Type {
		PHOTO_DATA_TYPE_ORIGINAL
	}
}
