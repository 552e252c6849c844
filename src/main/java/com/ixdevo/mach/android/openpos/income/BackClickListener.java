package com.ixdevo.mach.android.openpos.income;

import android.view.View;

/**
 * The back arrow of the signature confirm screen asks, like the back key, before cancelling the
 * trade.
 */
class BackClickListener implements View.OnClickListener {
    final ConfirmAutographActivity activity;

    BackClickListener(ConfirmAutographActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCancelDialog();
    }
}
