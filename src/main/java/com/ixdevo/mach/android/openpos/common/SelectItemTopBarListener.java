/*
 * Top bar handler for SelectAndSearchChooseItemActivity that closes the screen with RESULT_OK for
 * both buttons and uses INDEX to tell the caller which button was pressed: -1 for left and -2 for
 * right. A tapped item is returned only when its index is not -1.
 */
package com.ixdevo.mach.android.openpos.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

class SelectItemTopBarListener implements TopBarActionListener {
	final SelectAndSearchChooseItemActivity activity;

	SelectItemTopBarListener(SelectAndSearchChooseItemActivity selectAndSearchChooseItemActivity) {
		this.activity = selectAndSearchChooseItemActivity;
	}

	@Override
	public void onLeftClick() {
		Intent returnIntent = new Intent();
		Bundle returnBundle = new Bundle();
		returnBundle.putInt("INDEX", -1);
		// dataArray is returned even when no item was chosen.
		returnBundle.putStringArray("dataArray", activity.dataArray);
		returnIntent.putExtras(returnBundle);
		activity.setResult(Activity.RESULT_OK, returnIntent);
		activity.self.finish();
	}

	@Override
	public void onRightClick() {
		Intent returnIntent = new Intent();
		Bundle returnBundle = new Bundle();
		// -2 marks the right button, so the caller must check INDEX before using it as an array
		// position.
		returnBundle.putInt("INDEX", -2);
		returnBundle.putStringArray("dataArray", activity.dataArray);
		returnIntent.putExtras(returnBundle);
		activity.setResult(Activity.RESULT_OK, returnIntent);
		activity.self.finish();
	}

}
