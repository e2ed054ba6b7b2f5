package kr.cysavik.photopingscreen.android.model;

import java.util.Map;

/**
 * A photo is served in several forms; urls holds one URL per type.
 */
public class Photo {

	private Map<Photo$Type, String> urls;

	public String getUrl(Photo$Type type) {
		return urls == null ? null : urls.get(type);
	}
}
