/*
 * Handles the reply to the code-verification request. On a successful body it sets the activity's
 * repayInProgress flag and passes the data to handleVerifyResult with true as the second argument;
 * otherwise it shows the server's error text or a fixed failure message.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLRepayVerifyCodeResp;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class BillLoanInputCodeVerifyCallback extends BaseResponseCallback<BLRepayVerifyCodeResp> {
    final BillLoanInputCodeActivity activity;

    BillLoanInputCodeVerifyCallback(BillLoanInputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BLRepayVerifyCodeResp> response) {
        BLRepayVerifyCodeResp resp;
        try {
            resp = response.body();
            if (resp != null && resp.isSucceed()) {
                // The flag is set before handleVerifyResult, so any code run from that call
                // already sees the repay as started.
                activity.repayInProgress = true;
                BLRepayVerifyCodeResp.BLRepayVerifyCodeData data = resp.data;
                activity.handleVerifyResult(data, true);
            } else {
                MessageUtils.showPlainToast(activity.context, "" + resp.getError_msg());
            }
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity.context, activity.context.getString(R.string.bl_hand_repay_loan_fail1));
        }
    }

    @Override
    public void onFailure(String msg) {
        MessageUtils.showDefaultToast(activity.context, msg);
    }
}
