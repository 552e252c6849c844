package com.ixdevo.mach.android.openpos.user.register;

import android.view.View;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

/**
 * "该手机号已注册" dialog: the left button ("重新输入") only closes it, the right one ("去登录")
 * opens the login screen and leaves registration.
 */
class GoLoginDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

    final RegisterNameAddressActivity activity;

    GoLoginDialogListener(RegisterNameAddressActivity reg) {
        super();
        this.activity = reg;
    }

    @Override
    public void onRightClick(View rightButton) {
        super.onRightClick(rightButton);
        AppNavigator.getInstance().openLogin(activity._this);
        activity.finish();
    }
}
