/*
 * Handles the reply to the authorization request. A successful body shows a success toast and
 * moves the activity to the first application step through goToApplyFirst; an unsuccessful body
 * shows the server's error text, and any exception shows a fixed failure message.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLCommonInfoResp;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class BillLoanAuthorizationCallback extends BaseResponseCallback<BLCommonInfoResp> {
    final BillLoanAuthorizationActivity activity;

    BillLoanAuthorizationCallback(BillLoanAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BLCommonInfoResp> response) {
        BLCommonInfoResp resp;
        try {
            resp = response.body();
            if (resp != null && resp.isSucceed()) {
                MessageUtils.showToast(activity.context, activity.context.getString(R.string.authorization_operator_suc));
                activity.goToApplyFirst();
            } else {
                // With a null body the getError_msg call throws, so the catch below shows the
                // fixed authorization-failure text.
                MessageUtils.showPlainToast(activity.context, "" + resp.getError_msg());
            }
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity.context, activity.context.getString(R.string.authorization_operator_fail));
        }
    }

    /**
     * Failures reported by the base callback arrive here with a message, which is shown as it is.
     */
    @Override
    public void onFailure(String msg) {
        MessageUtils.showDefaultToast(activity.context, msg);
    }
}
