package kr.cysavik.photopingscreen.android.module.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kr.cysavik.photopingscreen.android.module.select.SelectDetailFragment;
import kr.cysavik.photopingscreen.android.module.select.SelectFragment;
import kr.cysavik.photopingscreen.android.module.setting.SettingMainFragment;

/**
 * Page 0 selects groups (appMode 0) or members (appMode 1); page 1 is the settings page. The
 * pages are handed to the activity's fields as they are made.
 */
public class MainActivity$ViewPagerAdapter extends FragmentPagerAdapter {

	private final MainActivity activity;

	public MainActivity$ViewPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 1) {
			return activity.settingMainFragment = new SettingMainFragment();
		}
		if (activity.appMode == 1) {
			return activity.selectDetailFragment = new SelectDetailFragment();
		}
		return activity.selectFragment = new SelectFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
