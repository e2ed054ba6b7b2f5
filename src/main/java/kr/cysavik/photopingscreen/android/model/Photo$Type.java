package kr.cysavik.photopingscreen.android.model;

/**
 * The forms a photo is served in, named as the server names them.
 */
public enum Photo$Type {
	PHOTO_DATA_TYPE_ORIGINAL
}
