/*
 * Told once, when SimpleDownload.download ends, whether the file arrived.
 */
package kr.cysavik.photopingscreen.android.io;

public interface SimpleDownloadListener {

	void onFinised(boolean isSuccess);
}
