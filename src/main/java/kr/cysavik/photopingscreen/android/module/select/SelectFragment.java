/*
 * When the activity is created, it loads the stored groups and builds row labels through getNames.
 * It then sets a multiple-choice list and checks each row from isSelected. Each tap passes the
 * row's new checked state to select, which writes to CentralRepository at once.
 * SelectDetailFragment overrides getNames, isSelected and select to list members instead of
 * groups.
 */
package kr.cysavik.photopingscreen.android.module.select;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.model.IdolGroup;

/**
 * Lists the idol groups, each checked when all its members are selected. A tap selects or
 * unselects the whole group.
 */
public class SelectFragment extends ListFragment {

	CentralRepository centralRepository;
	List<IdolGroup> idolGroups;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		centralRepository = CentralRepository_.getInstance_(getActivity());
		idolGroups = centralRepository.getIdolGroups();
		List<String> names = getNames();
		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_multiple_choice, names));
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// There are as many rows as names, and each position maps to the same index used by
		// isSelected.
		for (int i = 0; i < names.size(); i++) {
			getListView().setItemChecked(i, isSelected(i));
		}
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		// The list has already toggled the row when this runs, so isItemChecked gives the state
		// the user just chose.
		select(position, listView.isItemChecked(position));
	}

	List<String> getNames() {
		List<String> names = new ArrayList<String>();
		for (IdolGroup group : idolGroups) {
			names.add(group.getName());
		}
		return names;
	}

	boolean isSelected(int position) {
		return centralRepository.isSelectedGroup(idolGroups.get(position));
	}

	void select(int position, boolean selected) {
		centralRepository.setSelectGroup(idolGroups.get(position), selected);
	}
}
