/*
 * Confirm handler of the quota prompt: it runs the default confirm behaviour first and then starts
 * merchant certification on the fragment.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

/**
 * “补充基础信息，即可获得刷卡额度”提示的“马上获取额度”：去商户认证。
 */
class ProtocolCheck2Listener extends CustomConfirmDialog.DefaultConfirmListener {

    final IncomeInputFragment fragment;

    ProtocolCheck2Listener(IncomeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmClick(View v) {
        super.onConfirmClick(v);
        fragment.startMerchantCertify();
    }
}
