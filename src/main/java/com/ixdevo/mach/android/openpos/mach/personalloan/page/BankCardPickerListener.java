/*
 * Applies a city picker choice to LoanBankCardActivity's form state. The chosen city code is kept
 * in the activity's bankCode field. Changing it marks the branch list for reload and clears any
 * branch already chosen. Picker messages are shown as a dialog.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.utils.CityPicker;
import com.ixdevo.mach.android.util.DialogUtil;

import android.support.v4.content.ContextCompat;

class BankCardPickerListener implements CityPicker.BankPickerListener {
    final LoanBankCardActivity activity;

    BankCardPickerListener(LoanBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String msg) {
        DialogUtil.showMessage(activity.context, msg);
    }

    @Override
    public void onAreaSelected(String province, String provinceCode, String city, String cityCode) {
        // Example: with bankCode "A" and a new cityCode "B", needReload is set, the branch text is
        // blanked and branchCode is emptied; picking "A" again leaves them untouched.
        if (!TextUtils.isEmpty(activity.bankCode) && !activity.bankCode.equals(cityCode)) {
            activity.needReload = true;
            activity.tv_bankcard_bank_detial.setText("");
            activity.branchCode = "";
        }

        // The first selection, when bankCode is still empty, also asks for a reload, but there is
        // no branch to clear.
        if(TextUtils.isEmpty(activity.bankCode)){
            activity.needReload = true;
        }
        activity.bankCode = cityCode;
        activity.tv_bankcard_city.setTextColor(ContextCompat.getColor(activity.context, R.color.text_color));
        activity.province = province;
        activity.city = city;
        // The label shows province and city joined with no separator.
        activity.tv_bankcard_city.setText(activity.province + activity.city);
    }
}
