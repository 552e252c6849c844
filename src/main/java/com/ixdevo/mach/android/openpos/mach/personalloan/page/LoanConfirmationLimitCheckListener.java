/*
 * Passes each checked-state change of a compound button on LoanConfirmationLimitActivity straight
 * to the activity's isCheck method.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.widget.CompoundButton;

class LoanConfirmationLimitCheckListener implements CompoundButton.OnCheckedChangeListener {
  final LoanConfirmationLimitActivity_ViewBinding binding;
  final LoanConfirmationLimitActivity activity;

  LoanConfirmationLimitCheckListener(LoanConfirmationLimitActivity_ViewBinding binding, LoanConfirmationLimitActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // The flag is passed on unchanged, so the activity is told of both checking and unchecking,
    // including changes made by calling setChecked from code.
    this.activity.isCheck(isChecked);
  }
}
