package kr.cysavik.photopingscreen.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.model.IdolGroup;
import kr.cysavik.photopingscreen.android.model.SelectMember;

public class PhotopingScreenUtil {

	/**
	 * Held across calls, so the re-enable acts on the lock that was disabled.
	 */
	private static KeyguardManager.KeyguardLock keyguardLock;

	private static KeyguardManager.KeyguardLock getKeyguardLock(Context context) {
		if (keyguardLock == null) {
			KeyguardManager keyguardManager = (KeyguardManager) context.getApplicationContext()
					.getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = keyguardManager.newKeyguardLock("PhotopingScreen");
		}
		return keyguardLock;
	}

	/**
	 * The system keyguard stays off while the lock screen service is on.
	 */
	public static void disableKeyGaurd(Context context) {
		getKeyguardLock(context).disableKeyguard();
	}

	public static void reenableKeyGaurd(Context context) {
		getKeyguardLock(context).reenableKeyguard();
	}

	public static void showErrorPopup(String message, Context context) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public static String generateAllMemberSelectIdolGroupIdsToString(List<IdolGroup> idolGroups) {
		List<Integer> ids = new ArrayList<Integer>();
		for (IdolGroup group : idolGroups) {
			ids.add(group.getId());
		}
		return TextUtils.join(",", ids);
	}

	/**
	 * Members of groups with all members selected are left out: those groups are sent by their
	 * ids.
	 */
	public static String generateSelectedMemberIdsToStringExceptAllMemberSelectedGroupMembers(
			List<SelectMember> selectMembers) {
		List<Integer> ids = new ArrayList<Integer>();
		for (SelectMember member : selectMembers) {
			if (!member.isAllMemberSelectedGroup()) {
				ids.add(member.getId());
			}
		}
		return TextUtils.join(",", ids);
	}

	/**
	 * After the lock screen was unlocked the given activity finishes, so the user goes back to
	 * what was on screen before the lock, not to the app.
	 */
	public static void afterUnlockingFinishOtherActivity(Activity activity) {
		if (CentralRepository.lockScreenFinish) {
			activity.finish();
		}
	}

	/**
	 * Deletes what the cache directory holds, not the directory itself.
	 */
	public static void clearApplicationCache(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			clearApplicationCache(file);
			file.delete();
		}
	}
}
