/*
 * Shows the clear button and its layout for the info field of InputCreditCardRepaymentInfoActivity
 * while the trimmed text has characters, and hides them otherwise. Whitespace-only text counts as
 * empty. The text is read from infoEdit, not from the callback argument, so the result depends
 * only on that field.
 */
package com.ixdevo.mach.android.openpos.application;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CreditCardRepaymentWatcher implements TextWatcher {

    final InputCreditCardRepaymentInfoActivity activity;

    CreditCardRepaymentWatcher(InputCreditCardRepaymentInfoActivity hostActivity) {
        activity = hostActivity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (activity.infoEdit.getText().toString().trim().length() <= 0) {
            activity.infoClearButton.setVisibility(View.GONE);
            activity.infoClearLayout.setVisibility(View.GONE);
            return;
        } else {
            activity.infoClearButton.setVisibility(View.VISIBLE);
            activity.infoClearLayout.setVisibility(View.VISIBLE);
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
