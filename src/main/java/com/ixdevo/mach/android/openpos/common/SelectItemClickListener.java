/*
 * Returns the tapped item of SelectAndSearchChooseItemActivity to its caller. The adapter item,
 * which may come from a filtered subset, is mapped back to its index in the full data through
 * findIndex. That index and the activity's dataArray are returned under INDEX and dataArray with
 * RESULT_OK.
 */
package com.ixdevo.mach.android.openpos.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SelectItemClickListener implements AdapterView.OnItemClickListener {
	final SelectAndSearchChooseItemActivity activity;

	SelectItemClickListener(SelectAndSearchChooseItemActivity selectAndSearchChooseItemActivity) {
		this.activity = selectAndSearchChooseItemActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0 || position < activity.adapter.getCount()) {
			int index = activity.findIndex((String) activity.adapter.getItem(position));
			// An index of -1 sets no result and leaves the screen open.
			if (index != -1) {
				Intent returnIntent = new Intent();
				Bundle returnBundle = new Bundle();
				returnBundle.putInt("INDEX", index);
				returnBundle.putStringArray("dataArray", activity.dataArray);
				returnIntent.putExtras(returnBundle);
				activity.setResult(Activity.RESULT_OK, returnIntent);
				activity.self.finish();
			}
		}
	}

}
