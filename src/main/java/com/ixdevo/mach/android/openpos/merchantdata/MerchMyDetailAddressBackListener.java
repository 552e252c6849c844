package com.ixdevo.mach.android.openpos.merchantdata;

import android.content.Intent;
import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class MerchMyDetailAddressBackListener extends CommonActionBar.ActionBarLeftClickListener {
    final MerchMyDetailAddressActivity activity;

    MerchMyDetailAddressBackListener(MerchMyDetailAddressActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLeftClick(View paramView) {
        // Result code 0 is RESULT_CANCELED, so going back tells the caller that no address was
        // saved.
        Intent localIntent = new Intent();
        activity.setResult(0, localIntent);
        activity.finish();
    }

    @Override
    public void onRight2Click(View paramView) {
        // The base handling runs first, and the address is saved afterwards.
        super.onRight2Click(paramView);
        activity.saveAddress();
    }
}
