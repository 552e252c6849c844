/*
 * Handles the reply to a repay request made from the input-code page. A successful body hands its
 * data to handleVerifyResult with false as the second argument. Every other outcome shows a
 * message and calls cancelSendCodeTimer.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLRepayVerifyCodeResp;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class BillLoanInputCodeRepayCallback extends BaseResponseCallback<BLRepayVerifyCodeResp> {
    final BillLoanInputCodeActivity activity;

    BillLoanInputCodeRepayCallback(BillLoanInputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BLRepayVerifyCodeResp> response) {
        BLRepayVerifyCodeResp resp;
        try {
            resp = response.body();
            if (resp != null && resp.isSucceed()) {
                BLRepayVerifyCodeResp.BLRepayVerifyCodeData data = resp.data;
                activity.handleVerifyResult(data, false);
            } else {
                // A null body makes getError_msg throw, so the catch shows the fixed repay-failure
                // text and cancels the timer there instead.
                MessageUtils.showPlainToast(activity.context, "" + resp.getError_msg());
                activity.cancelSendCodeTimer();
            }
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity.context, activity.context.getString(R.string.bl_hand_repay_loan_fail1));
            activity.cancelSendCodeTimer();
        }
    }

    @Override
    public void onFailure(String msg) {
        // Network failures also cancel the timer, matching the other failure paths.
        MessageUtils.showDefaultToast(activity.context, msg);
        activity.cancelSendCodeTimer();
    }
}
