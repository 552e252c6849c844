/*
 * Buttons for the account-not-registered dialog. The right button reopens login through
 * EntranceGuard; the left one clears saved credentials and returns to UserLoginActivity.
 */
package com.ixdevo.mach.android.openpos.user.login;

import android.view.View;

import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class NonExistentAccountDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

  private final LoginActivity activity;

  NonExistentAccountDialogListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRightClick(View view) {
    super.onRightClick(view);
    EntranceGuard.getInstance().openLogin(activity._this);
  }

  @Override
  public void onLeftClick(View view) {
    super.onLeftClick(view);
    // Skipped when the owner already is UserLoginActivity, which is the screen clearSavedPassword
    // would open.
    if (!(activity._this instanceof UserLoginActivity)) {
      activity.clearSavedPassword();
    }
  }
}
