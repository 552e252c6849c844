/*
 * Handles the server's reply to the third loan-application step's check request. On a successful
 * body it shows a confirmation toast and opens BillLoanApplyForthActivity for the same order;
 * otherwise it shows the server's error text or a fixed failure message.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.content.Intent;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLCommonInfoResp;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class BillLoanApplyThirdCheckCallback extends BaseResponseCallback<BLCommonInfoResp> {
    final BillLoanApplyThirdActivity activity;

    BillLoanApplyThirdCheckCallback(BillLoanApplyThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BLCommonInfoResp> response) {
        BLCommonInfoResp resp;
        try {
            resp = response.body();
            if (resp != null && resp.isSucceed()) {
                MessageUtils.showToast(activity.context, activity.context.getString(R.string.bl_apply_loan_check_suc));

                Intent intent = new Intent(activity.context, BillLoanApplyForthActivity.class);
                // The order id is read from the activity and carried forward, so the next step
                // works on the same order.
                intent.putExtra("orderId", activity.orderId);
                activity.startActivity(intent);
            } else {
                // A null body also lands here; the getError_msg call then throws, and the catch
                // shows the fixed check-failure message instead.
                MessageUtils.showPlainToast(activity.context, "" + resp.getError_msg());
            }
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity.context, activity.context.getString(R.string.bl_apply_loan_check_fail));
        }
    }

    @Override
    public void onFailure(String msg) {
        MessageUtils.showDefaultToast(activity.context, msg);
    }
}
