/*
 * Handles confirmation before paying with a card read from a POS device. It stores the selected
 * bound card on the application object and sets the static usage type to 6. When Bluetooth is on
 * and a POS is currently connected, it opens the card-and-password reading screen. Otherwise it
 * opens the connection guide, marked as coming from income, with a fade transition.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.content.Intent;
import android.view.View;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.systemSet.GuideUserConnectPOSActivity;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ConnectPosConfirmListener extends CustomConfirmDialog.DefaultConfirmListener {
    final QuickPayActivity activity;

    ConnectPosConfirmListener(QuickPayActivity quickPayActivity) {
        this.activity = quickPayActivity;
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        this.activity.myApplication.setBindCard(this.activity.selectedBindCard);
        // USAGE_TYPE is a static field on BaseActivity, so this value stays in place for every
        // later screen until other code overwrites it.
        BaseActivity.USAGE_TYPE = 6;
        // Read the card directly when a POS is ready, otherwise guide the user to connect one
        if (PosManager.getInstance().isBluetoothEnabled() && PosManager.getInstance().isCurrentConnected()) {
            this.activity.startActivity(ReadCardAndPasswordActivity.class);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("from", GuideUserConnectPOSActivity.FROM_INCOME);
        intent.setClass(this.activity._this, GuideUserConnectPOSActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing guide screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
