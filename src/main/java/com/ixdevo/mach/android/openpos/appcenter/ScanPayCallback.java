/*
 * Receives ScanPayModel results for IncomeInputFragment. A ready code closes the waiting tip and
 * opens the scan pay screen with the code data. An error restores the amount text, closes the tip
 * and shows the error description.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.T0Mode;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.QrCodeData;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.ScanPayModel;
import com.ixdevo.mach.android.util.MessageUtils;

class ScanPayCallback extends ScanPayModel.NoOpPayCallback {
    final IncomeInputFragment fragment;

    ScanPayCallback(IncomeInputFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onTdCodeReady(PaySubType paySubType, T0Mode t0Mode, String cashToken, String t0Str) {
        fragment.dismissDealWithTip();
        // cashToken, t0Str and t0Mode are wrapped in one QrCodeData for the next screen.
        fragment.startScanPayHome(paySubType, new QrCodeData(cashToken, t0Str, t0Mode));
    }

    @Override
    public void onError(String retCode, String retDesc) {
        super.onError(retCode, retDesc);
        fragment.refreshAmountText();
        fragment.dismissDealWithTip();
        // retDesc is shown as it is; retCode reaches only the superclass.
        MessageUtils.showPlainToast(fragment.getActivity(), retDesc);
    }
}
