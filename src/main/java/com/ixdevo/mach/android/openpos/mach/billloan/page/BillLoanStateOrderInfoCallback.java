/*
 * Handles the order-info reply for the loan-state page. When the body succeeds and carries
 * order_info, it stores that on the activity and redraws the page with refreshOrderState. Missing
 * data or order_info, an unsuccessful body or any exception shows an error message instead.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLOrderInfoResp;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class BillLoanStateOrderInfoCallback extends BaseResponseCallback<BLOrderInfoResp> {
    final BillLoanStateActivity activity;

    BillLoanStateOrderInfoCallback(BillLoanStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BLOrderInfoResp> response) {
        BLOrderInfoResp resp;
        try {
            resp = response.body();
            if (resp != null && resp.isSucceed()) {
                if (resp.data != null && resp.data.order_info != null) {
                    // The order is stored before refreshOrderState runs, so later actions on the
                    // page read the same object.
                    activity.orderInfo = resp.data.order_info;
                    activity.refreshOrderState(activity.orderInfo);
                } else {
                    MessageUtils.showPlainToast(activity.context, activity.context.getString(R.string.bl_get_order_info_fail));
                }
            } else {
                // A null body throws on getError_msg here, and the catch then shows the fixed
                // order-info failure text.
                MessageUtils.showPlainToast(activity.context, "" + resp.getError_msg());
            }
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity.context, activity.context.getString(R.string.bl_get_order_info_fail));
        }
    }

    @Override
    public void onFailure(String msg) {
        MessageUtils.showDefaultToast(activity.context, msg);
    }
}
