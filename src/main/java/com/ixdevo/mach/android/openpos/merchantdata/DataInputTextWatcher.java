/*
 * Text watcher for MerchDataInputActivity that calls onInputChanged on each edit and, when the
 * activity's inputType is 2003, rewrites a text ending in x.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.text.Editable;

import com.ixdevo.mach.android.widget.SimpleTextWatcher;

class DataInputTextWatcher extends SimpleTextWatcher {
    final MerchDataInputActivity activity;

    DataInputTextWatcher(MerchDataInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.onInputChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if(activity.inputType == 2003)
        {
            // Upper-case a trailing lower-case x
            String numberString = activity.inputEditText.getText().toString().trim();
            // Example: "12345x" becomes "12345X" with the cursor at 6; the whole trimmed text is
            // upper-cased and outer spaces are dropped. If this watcher is on the same field,
            // setText fires it again, but the text then ends in "X", so it stops.
            if(numberString.length() > 0&& numberString.endsWith("x"))
            {
                activity.inputEditText.setText(numberString.toUpperCase());
                activity.inputEditText.setSelection(numberString.length());
            }
        }
    }
}
