/*
 * Receives the loan order list for the history screen, stores the orders on the activity and hands
 * them to its adapter. An unsuccessful body, a network failure or any exception while handling
 * shows a toast instead.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderInfoListResp;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class LoanHistoryCallback
        extends BaseResponseCallback<BLOrderInfoListResp> {
    final BLLoanHistoryRecordListActivity activity;

    LoanHistoryCallback(BLLoanHistoryRecordListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BLOrderInfoListResp> response) {
        try {
            BLOrderInfoListResp resp = response.body();
            // On an unsuccessful result, orders and the adapter keep their previous contents and
            // the server's error text is shown.
            if (resp == null || !resp.isSucceed()) {
                MessageUtils.showPlainToast(
                        activity.context,
                        ""
                                + resp.getError_msg()
                );
                return;
            }
            // A missing data block or order list sets orders to null, and that null is still
            // passed to setItems.
            if (resp.data == null || resp.data.order_list == null) {
                activity.orders = null;
            } else {
                activity.orders = resp.data.order_list;
            }
            activity.adapter.setItems(
                    activity.orders
            );
        } catch (Exception ex) {
            // Any exception raised in the block above ends here and shows a fixed message instead
            // of the server's text.
            MessageUtils.showPlainToast(
                    activity.context,
                    "\u83b7\u53d6\u8d26\u5355\u8d37\u501f\u6b3e\u5217\u8868\u5931\u8d25"
            );
        }
    }

    @Override
    public void onFailure(String msg_error) {
        MessageUtils.showDefaultToast(
                activity.context,
                msg_error
        );
    }
}
