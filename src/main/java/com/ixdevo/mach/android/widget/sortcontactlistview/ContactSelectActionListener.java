/*
 * Acts as the top bar's handler on the contact picker screen. The left action cancels and closes
 * the activity. The right action collects every contact whose selection flag is set and returns
 * their names and numbers to the caller, pairing the flags held by ContactAdapter with the
 * activity's SourceDataList by position.
 */
package com.ixdevo.mach.android.widget.sortcontactlistview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.util.ArrayList;
import java.util.List;

class ContactSelectActionListener implements TopBarActionListener{
	
	final SortListViewMainActivity activity;
	
	ContactSelectActionListener(SortListViewMainActivity activity0){
		this.activity=activity0;
	}

	@Override
	public void onLeftClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity._this.finish();
	}

	@Override
	public void onRightClick() {

		List<String> nameArray = new ArrayList<String>();
		List<String> phoneNumberArray = new ArrayList<String>();

		// Position i of the selection flags is used as position i of SourceDataList, so the flags
		// must follow that list's order and be no longer than it.
		for (int i = 0; i < com.ixdevo.mach.android.widget.sortcontactlistview.ContactAdapter
				.getSelectedStates().size(); i++) {
			if (com.ixdevo.mach.android.widget.sortcontactlistview.ContactAdapter
					.getSelectedStates().get(i)) {

				nameArray.add(activity.SourceDataList.get(i).getName());
				phoneNumberArray.add(activity.SourceDataList.get(i).getPhoneNumber());
			}
		}

		String[] nameArrays = new String[nameArray.size()];
		String[] phoneNumberArrays = new String[phoneNumberArray.size()];
		nameArray.toArray(nameArrays);
		phoneNumberArray.toArray(phoneNumberArrays);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		// The two arrays are parallel: entry k of each belongs to the same contact, in list order.
		bundle.putStringArray("nameArrays", nameArrays);
		bundle.putStringArray("phoneNumberArrays", phoneNumberArrays);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity._this.finish();
	}

}
