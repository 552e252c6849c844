/*
 * Calls the activity's onInputChanged on every focus change, whether the view gains or loses
 * focus, so the same hook fires on entering and leaving a field.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

class DataInputFocusListener implements View.OnFocusChangeListener {
    final MerchDataInputActivity activity;

    DataInputFocusListener(MerchDataInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.onInputChanged();
    }
}
