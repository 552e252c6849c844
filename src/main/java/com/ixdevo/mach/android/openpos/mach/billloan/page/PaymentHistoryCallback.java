/*
 * Receives the repayment record list for the payment history screen, stores the records on the
 * activity and gives them to its adapter. An unsuccessful body, a network failure or an exception
 * while handling shows a toast instead.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderRepaidListResp;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class PaymentHistoryCallback
        extends BaseResponseCallback<BLOrderRepaidListResp> {
    final BLPaymentHistoryListActivity activity;

    PaymentHistoryCallback(BLPaymentHistoryListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BLOrderRepaidListResp> response) {
        try {
            BLOrderRepaidListResp resp = response.body();
            // An unsuccessful result leaves repaymentList and the adapter as they were and shows
            // the server's error text.
            if (resp == null || !resp.isSucceed()) {
                MessageUtils.showPlainToast(
                        activity.context,
                        ""
                                + resp.getError_msg()
                );
                return;
            }
            // A missing data block or records list sets repaymentList to null, and that null is
            // still handed to setItems.
            if (resp.data == null || resp.data.records == null) {
                activity.repaymentList = null;
            } else {
                activity.repaymentList = resp.data.records;
            }
            activity.adapter.setItems(
                    activity.repaymentList
            );
        } catch (Exception ex) {
            // Any exception raised above ends here and shows a fixed message instead of the
            // server's text.
            MessageUtils.showPlainToast(
                    activity.context,
                    "\u83b7\u53d6\u8d26\u5355\u8d37\u8fd8\u6b3e\u5217\u8868\u5931\u8d25"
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
