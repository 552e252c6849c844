/*
 * Handles the reply to a send-verification-code request. A successful body shows a confirmation
 * toast and starts the activity's code timer through startVerifyCodeTimer, while failures only
 * show a message.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLCommonInfoResp;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class BillLoanInputCodeSendCodeCallback extends BaseResponseCallback<BLCommonInfoResp> {
    final BillLoanInputCodeActivity activity;

    BillLoanInputCodeSendCodeCallback(BillLoanInputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BLCommonInfoResp> response) {
        BLCommonInfoResp resp;
        try {
            resp = response.body();
            if (resp != null && resp.isSucceed()) {
                MessageUtils.showToast(activity.context, activity.context.getString(R.string.bl_hand_repay_send_code_suc));
                // The timer is started only after the server confirms the send, so a rejected
                // request does not start it.
                activity.startVerifyCodeTimer();
            } else {
                // A null body throws on getError_msg here and falls to the catch, which shows the
                // fixed send-failure text.
                MessageUtils.showPlainToast(activity.context, "" + resp.getError_msg());
            }
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity.context, activity.context.getString(R.string.bl_hand_repay_send_code_fail));
        }
    }

    @Override
    public void onFailure(String msg) {
        MessageUtils.showDefaultToast(activity.context, msg);
    }
}
