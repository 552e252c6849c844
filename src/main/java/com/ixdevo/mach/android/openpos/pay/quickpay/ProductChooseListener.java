/*
 * Handles taps in the product list dialog; the right button does nothing. An item tap saves the
 * item's string form as the trade name in the activity's preferences, then refreshes the shown
 * name. It reaches the activity through the ProductDataCallback that created it.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomDialog;

class ProductChooseListener extends CustomListBottomDialog.EmptyBottomListListener {
    final ProductDataCallback productCallback;

    ProductChooseListener(ProductDataCallback productDataCallback) {
        this.productCallback = productDataCallback;
    }

    @Override
    public void onRightClick(View view) {
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        // commit writes synchronously, so the trade name is stored before showTradeName
        // reads it.
        this.productCallback.activity.prefs.edit().putString("qpay_cofig_trade_name", item.toString()).commit();
        this.productCallback.activity.showTradeName();
    }
}
