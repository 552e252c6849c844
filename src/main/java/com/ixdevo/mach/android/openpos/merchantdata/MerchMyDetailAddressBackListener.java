/*
 * Action bar listener for MerchMyDetailAddressActivity. The left button finishes the activity with
 * RESULT_CANCELED and an empty intent. The second right button runs the base class handler first
 * and then asks the activity to save the address.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixdevo.mach.android.widget.CommonActionBar;

class MerchMyDetailAddressBackListener extends CommonActionBar.ActionBarLeftClickListener {
    final MerchMyDetailAddressActivity activity;

    MerchMyDetailAddressBackListener(MerchMyDetailAddressActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLeftClick(View view) {
        // Going back tells the caller that no address was saved.
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    @Override
    public void onRight2Click(View view) {
        super.onRight2Click(view);
        activity.saveAddress();
    }
}
