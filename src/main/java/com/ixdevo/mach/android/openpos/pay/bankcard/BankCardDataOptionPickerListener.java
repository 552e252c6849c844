/*
 * Writes the chosen bill-day option's text into the view the options picker reports as the one it
 * was opened for.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;
import android.widget.EditText;

import com.ixdevo.mach.android.openpos.mach.creditCardManage.bean.MonthDayOption;

class BankCardDataOptionPickerListener implements com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener {

    final BCMBankCardDataActivity activity;

    BankCardDataOptionPickerListener(BCMBankCardDataActivity activity) {
        this.activity = activity;
    }

    /**
     * Only options1 is used, as an index into activity.billDayOptions. v must be an EditText and
     * each entry must be a MonthDayOption, or the casts throw.
     */
    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {

        ((EditText)v).setText(((MonthDayOption) activity.billDayOptions.get(options1)).getText());
    }
}
