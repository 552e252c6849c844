/*
 * Watches the credit limit field and toggles its clear button after each edit. The button is
 * hidden while the field is empty and shown otherwise.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the credit limit field only while the field holds text.
 */
class CreditLimitWatcher implements TextWatcher {
    final EditCreditCardActivity activity;

    CreditLimitWatcher(EditCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden button takes no room in the layout.
        activity.mBtnCreditLimitClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
