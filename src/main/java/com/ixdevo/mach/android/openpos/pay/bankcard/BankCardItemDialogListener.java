/*
 * Acts on the option picked from a bound card's bottom dialog, matching the tapped label text to
 * either unbinding the card or editing its security code and expiry.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.view.View;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomiOSDialog;

class BankCardItemDialogListener implements CustomListBottomiOSDialog.IosListListener {

    final BankCardManagementActivity activity;
    final ReqBoundQpayBankCardBean.BoundQpayBankCardItem item;

    BankCardItemDialogListener(BankCardManagementActivity activity, ReqBoundQpayBankCardBean.BoundQpayBankCardItem item) {

        this.activity = activity;
        this.item = item;
    }

    /**
     * The String parameter item hides the field of the same name, so the card is read through
     * this.item.
     */
    @Override
    public boolean onItemClick(View view, int position, String item) {

        // Labels must match these literals exactly. Any other label falls through and does
        // nothing.
        switch (item) {
            case "解除绑定":
                activity.unbindCard(this.item);
                break;
            case "提交安全码和有效期":
                activity.openEditBankCardInfo(this.item);
                break;
        }
        // Returns true for every label, matched or not.
        return true;
    }

    @Override
    public boolean onValueSelected(String currentValue) {
        return true;
    }
}
