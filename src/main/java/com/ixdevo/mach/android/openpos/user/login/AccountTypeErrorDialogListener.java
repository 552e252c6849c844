/*
 * Dialog listener for the -1003 login result. The right button runs the default handling, then
 * reopens login through EntranceGuard on the owning activity.
 */
package com.ixdevo.mach.android.openpos.user.login;

import android.view.View;

import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class AccountTypeErrorDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

  private final LoginActivity activity;

  AccountTypeErrorDialogListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRightClick(View view) {
    super.onRightClick(view);
    EntranceGuard.getInstance().openLogin(activity._this);
  }
}
