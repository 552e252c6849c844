/*
 * Handles taps in the bottom list of bound bank cards. The right button opens the add-card screen,
 * and the center button opens card management after the superclass handling. An item tap stores
 * that card's bind id in the activity's preferences as the default, then asks the activity to
 * refresh its selected card. Positions index straight into cardList, so it must hold the same
 * items in the same order as the dialog.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.view.View;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.openpos.pay.bankcard.BCMAddBankCardActivity;
import com.ixdevo.mach.android.openpos.pay.bankcard.BankCardManagementActivity;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomDialog;

import java.util.ArrayList;

class BoundCardDialogListener extends CustomListBottomDialog.EmptyBottomListListener {
    final QuickPayActivity activity;
    /**
     * This is a raw list whose elements are cast to BoundQpayBankCardItem on use. A position past
     * its end throws IndexOutOfBoundsException.
     */
    final ArrayList cardList;

    BoundCardDialogListener(QuickPayActivity quickPayActivity, ArrayList cardList) {
        this.activity = quickPayActivity;
        this.cardList = cardList;
    }

    @Override
    public void onRightClick(View view) {
        this.activity.startActivity(BCMAddBankCardActivity.class);
    }

    @Override
    public void onCenterClick(View view) {
        super.onCenterClick(view);
        this.activity.startActivity(BankCardManagementActivity.class);
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        ReqBoundQpayBankCardBean.BoundQpayBankCardItem boundQpayBankCardItem = (ReqBoundQpayBankCardBean.BoundQpayBankCardItem) this.cardList.get(position);
        // commit stores the chosen bind id as the default synchronously, before
        // updateSelectedBankCard reads it.
        this.activity.prefs.edit().putString("qpay_cofig_default_bind_id", boundQpayBankCardItem.getBind_id()).commit();
        this.activity.updateSelectedBankCard();
    }
}
