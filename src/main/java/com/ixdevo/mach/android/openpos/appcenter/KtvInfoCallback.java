package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.widget.dialog.InputWindsorKtvInfoDialog;

/**
 * KTV 商户填好包厢号后：记下包厢号和当前位置，接着收款（扫码或刷卡下单）。
 */
class KtvInfoCallback implements InputWindsorKtvInfoDialog.KtvInfoListener {

    final IncomeInputFragment fragment;

    KtvInfoCallback(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKtvInfoInput(String roomNo) {
        fragment.app.getPayInfo().setKtvRoomNum(roomNo);
        fragment.app.getPayInfo().setKtvLatitude(LocationUtil.getLatitudeText());
        fragment.app.getPayInfo().setKtvLongitude(LocationUtil.getLongitudeText());
        if (IncomeInputFragment.payMode == 2 || IncomeInputFragment.payMode == 3) {
            fragment.startScanPayFlow();
        } else {
            fragment.submitDealRequest();
        }
    }
}
