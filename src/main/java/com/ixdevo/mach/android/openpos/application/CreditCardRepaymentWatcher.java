package com.ixdevo.mach.android.openpos.application;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows infoEdit's clear button and its layout only while the field holds non-blank text. Spaces
 * alone count as empty.
 */
class CreditCardRepaymentWatcher implements TextWatcher {

    final InputCreditCardRepaymentInfoActivity activity;

    CreditCardRepaymentWatcher(InputCreditCardRepaymentInfoActivity hostActivity) {
        activity = hostActivity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (activity.infoEdit.getText().toString().trim().length() <= 0) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            activity.infoClearButton.setVisibility(8);
            activity.infoClearLayout.setVisibility(8);
            return;
        } else {
            activity.infoClearButton.setVisibility(0);
            activity.infoClearLayout.setVisibility(0);
            return;
        }
        
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
