/*
 * Writes the picked day's label into the field the picker was shown for, using the activity's list
 * of day options.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.view.View;
import android.widget.EditText;

class OptionPickerListener implements com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener {


    final EditCreditCardActivity activity;

    OptionPickerListener(EditCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // The cast fails unless the view given to the picker is an EditText.
        EditText dayEditText = (EditText) v;
        dayEditText.setText(activity.dayOptions.get(options1).getLabel());
    }
}
