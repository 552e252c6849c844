/*
 * Turns a print result into a follow-up dialog; what 0 means success and anything else means
 * failure. The progress dialog is closed first in both cases. The handler that receives the user's
 * choice depends on BaseActivity.USAGE_TYPE: on success, type 4 uses PrintRetryHandler and every
 * other type uses PrintIncomeHandler; on failure, type 3 uses PrintRetryOnlyHandler and every
 * other type uses PrintCancelHandler. Each choice handler keeps this instance so it can reach the
 * activity.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

class PrintResultHandler extends Handler {

    final BaseActivity activity;

    PrintResultHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            DialogUtil.closeProgressDialog();

            // Type 4 offers to continue a store application instead of continuing to take
            // payments.
            if (BaseActivity.USAGE_TYPE == 4) {
                String buttonText = "继续充值";
                String applicationID = this.activity.device.getStoreApplicationID();
                // The continue button's text follows the store application ID: "21" selects
                // transfer and "18" selects repayment, compared ignoring case. A null or any other
                // ID keeps recharge.
                if (applicationID != null) {
                    if (applicationID.equalsIgnoreCase("21"))
                        buttonText = "继续转账";
                    else if (applicationID.equalsIgnoreCase("18"))
                        buttonText = "继续还款";
                }

                new CommonChooseDialog(this.activity.context,
                        R.layout.choose_dialog_with_title,
                        new PrintRetryHandler(this),
                        this.activity.context.getResources().getString(R.string.tip_text),
                        "打印成功",
                        null, buttonText, "重新打印").show();
            } else {
                new CommonChooseDialog(this.activity.context,
                        R.layout.choose_dialog_with_title,
                        new PrintIncomeHandler(this),
                        this.activity.context.getResources().getString(R.string.tip_text),
                        "打印成功",
                        null, "继续收款", "重新打印").show();
            }
        } else {
            DialogUtil.closeProgressDialog();

            // Both failure dialogs look the same and differ only in the handler that receives the
            // choice.
            if (BaseActivity.USAGE_TYPE == 3) {
                new CommonChooseDialog(this.activity.context,
                        R.layout.choose_dialog_with_title,
                        new PrintRetryOnlyHandler(this),
                        this.activity.context.getResources().getString(R.string.tip_text),
                        "打印失败",
                        null, "重新打印", "取消").show();
            } else {
                new CommonChooseDialog(this.activity.context,
                        R.layout.choose_dialog_with_title,
                        new PrintCancelHandler(this),
                        this.activity.context.getResources().getString(R.string.tip_text),
                        "打印失败",
                        null, "重新打印", "取消").show();
            }
        }
    }
}
