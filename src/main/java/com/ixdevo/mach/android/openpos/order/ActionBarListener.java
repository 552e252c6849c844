/*
 * Closes the filter screen from its action bar. A left click returns RESULT_CANCELED with no data
 * and finishes the screen, while onRight2Click has the activity package up and return the chosen
 * filters.
 */
package com.ixdevo.mach.android.openpos.order;

import android.app.Activity;
import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class ActionBarListener extends CommonActionBar.ActionBarLeftClickListener {
  final TradeManagerSelectActivity activity;

  ActionBarListener(TradeManagerSelectActivity activity) {
    this.activity = activity;
	}

  @Override
  public void onLeftClick(View v) {
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }

  @Override
  public void onRight2Click(View v) {
    activity.submitResult();
  }
}
