package com.ixdevo.mach.android.openpos.user.resetpwd;

import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * The action bar's back button closes the change-password screen.
 */
class ActionBarBackListener extends CommonActionBar.ActionBarLeftClickListener {

    final ModifyPassWordActivity activity;

    ActionBarBackListener(ModifyPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }
}
