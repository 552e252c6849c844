/*
 * Runs when the guide screen's progress dialog completes. It stores the chosen device's address
 * and name in PosDevConfig and marks the activity as bound. It then opens
 * ReadCardAndPasswordActivity with a fade transition and finishes the guide screen.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.content.Intent;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.widget.chooseDialog.NewCustomProgressDialog;

class GuideUserConnectDialogCallback implements NewCustomProgressDialog.OnCompleteListener {

    final GuideUserConnectPOSActivity activity;

    GuideUserConnectDialogCallback(GuideUserConnectPOSActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onComplete() {

        String addr = this.activity.selectedDevice.getAddress();
        String name = this.activity.selectedDevice.getName();
        // A null or empty address skips saving the device, but the bound state is still set to
        // true.
        if (addr != null && !addr.equals("")) { //保存信息
            PosDevConfig.getInstance().saveBluetoothAndPos(addr, name);
        }
        this.activity.saveBindState(true);

        Intent intent = new Intent(this.activity, ReadCardAndPasswordActivity.class);
        // The t0_flag extra is added unless the screen was opened from FROM_SWIPE or FROM_INCOME.
        if (this.activity.fromType != GuideUserConnectPOSActivity.FROM_SWIPE && this.activity.fromType != GuideUserConnectPOSActivity.FROM_INCOME) {
            intent.putExtra("t0_flag", true);
        }
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        this.activity.finish();

        return false;
    }

}
