/*
 * Opens the invite-friends screen when the swipe-bonus banner is clicked, starting it through the
 * activity held by the ad callback that created this listener.
 */
package com.ixdevo.mach.android.openpos.order;

import android.view.View;

import com.ixdevo.mach.android.openpos.swipecoupon.InviteFriendsActivity;

class InviteFriendsClickListener implements View.OnClickListener {
    final GeneralAdCallback callback;

    InviteFriendsClickListener(GeneralAdCallback generalAdCallback) {
        callback = generalAdCallback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.startActivity(InviteFriendsActivity.class);
    }
}
