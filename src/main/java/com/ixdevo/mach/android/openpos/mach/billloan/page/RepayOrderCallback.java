/*
 * Handles the response to creating a repayment order. On success it shows a confirmation toast and
 * opens BillLoanInputCodeActivity with the order id, the returned transaction id, the due amount
 * text and the selected card's phone number. Otherwise it shows the server's error text or a fixed
 * failure string.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.content.Intent;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLRepayGenOrderResp;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class RepayOrderCallback
        extends BaseResponseCallback<BLRepayGenOrderResp> {
    final BLHandRepayLoanActivity activity;

    RepayOrderCallback(BLHandRepayLoanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BLRepayGenOrderResp> response) {
        try {
            BLRepayGenOrderResp resp = response.body();
            if (resp != null && resp.isSucceed()) {
                MessageUtils.showToast(
                        activity.context,
                        activity.context.getString(R.string.bl_hand_repay_loan_create_order_suc)
                );
                // Only the transaction id comes from the response. The other extras are read from
                // the activity when the response arrives, so a card selected in the meantime is
                // the one sent.
                String transaction_id = resp.data.transaction_id;
                Intent intent = new Intent(
                        activity.context,
                        BillLoanInputCodeActivity.class
                );
                intent.putExtra(
                        "orderId",
                        activity.orderId
                );
                intent.putExtra(
                        "transactionId",
                        transaction_id
                );
                intent.putExtra(
                        "dueMoney",
                        activity.dueMoneyText
                );
                intent.putExtra(
                        "phone",
                        activity.selectedBankCard.phone_no
                );
                activity.startActivity(
                        intent
                );
            } else {
                MessageUtils.showPlainToast(
                        activity.context,
                        ""
                                + resp.getError_msg()
                );
            }
        } catch (Exception ex) {
            // Any exception while reading the body or building the intent ends here and shows the
            // fixed create-failure string, so no activity is started.
            MessageUtils.showPlainToast(
                    activity.context,
                    activity.context.getString(R.string.bl_hand_repay_loan_create_order_fail)
            );
        }
    }

    @Override
    public void onFailure(String msg_error) {
        // Failures reported without a response body show the given message through the default
        // toast style.
        MessageUtils.showDefaultToast(
                activity.context,
                msg_error
        );
    }
}
