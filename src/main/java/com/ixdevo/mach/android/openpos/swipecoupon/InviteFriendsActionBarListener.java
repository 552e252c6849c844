/*
 * Closes the invite-friends screen when the action bar's left button is tapped, by finishing the
 * activity it holds.
 */
package com.ixdevo.mach.android.openpos.swipecoupon;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class InviteFriendsActionBarListener extends CommonActionBar.ActionBarLeftClickListener {

    final InviteFriendsActivity activity;

    InviteFriendsActionBarListener(InviteFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        activity.finish();
    }
}
