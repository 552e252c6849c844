/*
 * Handler for the dialog shown by BaseMenuActivity.isAuthorized. Only what == 1 acts, sending the
 * merchant to merchant data for scan-code payment; every other code is ignored.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.merchantdata.PaymentType;

class ScanPayHandler extends Handler {

    final BaseMenuActivity baseMenuActivity;

    ScanPayHandler(BaseMenuActivity baseMenuActivity) {
        this.baseMenuActivity = baseMenuActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                baseMenuActivity.gotoMerchDataHome(PaymentType.SCAN_CODE_PAY);
                break;
            default:
                break;
        }
    }
}
