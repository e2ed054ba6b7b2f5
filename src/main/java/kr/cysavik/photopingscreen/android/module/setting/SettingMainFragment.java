/*
 * Shows the current selection in a single padded TextView built in code. The text lists the names
 * of groups whose members are all selected, then the names of every selected member, formatted by
 * the selected string resource. It is rebuilt from CentralRepository when the view is created and
 * each time the page becomes visible, so changes made on other pages appear.
 */
package kr.cysavik.photopingscreen.android.module.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.model.IdolGroup;
import kr.cysavik.photopingscreen.android.model.SelectMember;

/**
 * Shows the selected groups and members.
 */
public class SettingMainFragment extends Fragment {

	TextView selectedTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		selectedTextView = new TextView(getActivity());
		selectedTextView.setPadding(24, 24, 24, 24);
		// selectedTextView must be set before this call, or show returns without doing anything.
		show();
		return selectedTextView;
	}

	/**
	 * The pager calls this when the page comes into view, so it shows the latest selection.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The pager may call this before onCreateView. display then posts show, which returns
			// early because selectedTextView is still null.
			display();
		}
	}

	/**
	 * Refreshes the page; safe to call from any thread.
	 */
	public void display() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					show();
				}
			});
		}
	}

	void show() {
		// Guards against calls before the view exists and after the fragment has left its
		// activity.
		if (selectedTextView == null || getActivity() == null) {
			return;
		}
		CentralRepository centralRepository = CentralRepository_.getInstance_(getActivity());
		List<String> groups = new ArrayList<String>();
		for (IdolGroup group : centralRepository.getAllMemberSelectIdolGroups()) {
			groups.add(group.getName());
		}
		List<String> members = new ArrayList<String>();
		for (SelectMember member : centralRepository.getSelectMembers()) {
			members.add(member.getName());
		}
		// Members of fully selected groups appear in both lists, since getSelectMembers returns
		// every selected member.
		selectedTextView.setText(getString(R.string.selected, TextUtils.join(", ", groups), TextUtils.join(", ", members)));
	}
}
