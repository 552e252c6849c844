/*
 * Runs the action picked in the order detail "more" bottom dialog, matched by the item's label
 * text. The labels print the receipt, send the receipt, bind a payment card or show the receipt QR
 * code, and the location label does nothing. Any other label falls through to a routing chain
 * driven by static usage fields on BaseActivity. Both callbacks return true for every input.
 */
package com.ixdevo.mach.android.openpos.order;

import android.view.View;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.EntranceGuard;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.income.IncomeSendTicketActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansApplicationActivity;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomiOSDialog;

class OrderMoreDialogListener implements CustomListBottomiOSDialog.IosListListener {
    final OrderDetailActivity activity;

    OrderMoreDialogListener(OrderDetailActivity orderDetailActivity) {
        activity = orderDetailActivity;
    }

    @Override
    public boolean onItemClick(View view, int position, String value) {
        switch (value) {
            case "打印凭证":
                activity.doPrint();
                break;
            case "发送凭证":
                activity.startActivity(IncomeSendTicketActivity.class);
                break;
            case "绑定支付卡":
                PayLauncher.openBankCardManagement(activity._this, PaySubType.QUICK_PAYMENT);
                break;
            case "扫码看凭证":
                activity.showReceiptQr(true);
                break;
            case "位置信息":
                break;
            default:
                // Realname payment type 11 takes priority here. It is set to 99 before the loan
                // application opens, so the next unmatched tap takes a later branch unless
                // something sets it back to 11. After that, USAGE_TYPE 4 opens card binding, and
                // any other value opens income input.
                if (BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 11) {
                    BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE = 99;
                    activity.startActivity(QuickenLoansApplicationActivity.class);
                } else if (BaseActivity.USAGE_TYPE == 4)
                    EntranceGuard.getInstance().openBindCard(activity._this);
                else
                    activity.startActivity(IncomeInputActivity.class);
                break;
        }

        return true;
    }

    @Override
    public boolean onValueSelected(String value) {
        return true;
    }
}
