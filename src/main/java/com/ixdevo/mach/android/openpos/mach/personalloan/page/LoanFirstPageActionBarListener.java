/*
 * Handles the action bar of LoanFirstPageActivity. The left button closes the page, the first
 * right button does nothing, and the second right button opens ShowSettleBillWebActivity.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.content.Intent;
import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class LoanFirstPageActionBarListener implements CommonActionBar.ActionBarListener {
  final LoanFirstPageActivity activity;

  LoanFirstPageActionBarListener(LoanFirstPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLeftClick(View view) {
    this.activity.finish();
  }

  @Override
  public void onRight1Click(View view) {
  }

  @Override
  public void onRight2Click(View view) {
    // Builds an explicit intent against the activity's context field and starts it through
    // ActivityLauncher with that same context.
    Intent intent = new Intent();
    intent.setClass(this.activity.context, ShowSettleBillWebActivity.class);
    ActivityLauncher.startActivity(this.activity.context, intent);
  }
}
