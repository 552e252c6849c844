/*
 * Confirm handler for the dialog shown when a verify-code login returns -1036. After the default
 * handling, it opens RegisterSetPassWordActivity with CLEAR_TOP, passing 1 as KEY_SET_PWD_FROM and
 * the activity's userName as KEY_MOBILE_NO.
 */
package com.ixdevo.mach.android.openpos.user.login;

import android.content.Intent;
import android.view.View;

import com.ixdevo.mach.android.openpos.user.register.RegisterSetPassWordActivity;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class SetPasswordDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

  private final LoginActivity activity;

  SetPasswordDialogListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirmClick(View view) {
    super.onConfirmClick(view);
    Intent intent = new Intent();
    intent.setClass(activity._this, RegisterSetPassWordActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("KEY_SET_PWD_FROM", 1);
    intent.putExtra("KEY_MOBILE_NO", activity.userName);
    activity.startActivity(intent);
  }
}
