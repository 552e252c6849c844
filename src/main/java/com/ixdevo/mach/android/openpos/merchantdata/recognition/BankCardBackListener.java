package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * Action bar back button handler. Its only effect is closing the bank card screen.
 */
class BankCardBackListener extends CommonActionBar.ActionBarLeftClickListener
{
    final FaceRcgBankCardActivity activity;

    BankCardBackListener(FaceRcgBankCardActivity paramFaceRcgBankCardActivity)
    {
        this.activity = paramFaceRcgBankCardActivity;
    }

    @Override
    public void onLeftClick(View paramView)
    {
        this.activity.finish();
    }
}
