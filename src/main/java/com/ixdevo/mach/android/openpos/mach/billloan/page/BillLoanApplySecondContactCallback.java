/*
 * Retrofit callback for the contact submission on the second apply step. When the body reports
 * success, it shows a toast and opens the third step with the order id and contact details. Any
 * other body shows the server's error message, and onFailure shows the message it is given.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.content.Intent;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLCommonInfoResp;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class BillLoanApplySecondContactCallback extends ApiCallbacks.BaseResponseCallback<BLCommonInfoResp> {
    final BillLoanApplySecondActivity activity;

    BillLoanApplySecondContactCallback(BillLoanApplySecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BLCommonInfoResp> response) {
        try {
            BLCommonInfoResp body = response.body();
            if (null != body && body.isSucceed()) {
                MessageUtils.showToast(activity.context, activity.context.getString(R.string.bl_apply_loan_contact_suc));
                // The third step receives orderId, name and mobile under these extra keys, read
                // from the activity's fields when onSucceed runs.
                Intent intent = new Intent(activity.context, BillLoanApplyThirdActivity.class);
                intent.putExtra("orderId", activity.orderId);
                intent.putExtra("name", activity.contactName);
                intent.putExtra("mobile", activity.contactMobile);

                activity.startActivity(intent);
            } else {
                MessageUtils.showPlainToast(activity.context, "" + body.getError_msg());
            }
        } catch (Exception e) {
            // Reached by any exception in the success path, including a null body, which goes to
            // the else branch and throws there on getError_msg.
            MessageUtils.showPlainToast(activity.context, activity.context.getString(R.string.bl_apply_loan_contact_fail));
        }
    }

    @Override
    public void onFailure(String message) {
        MessageUtils.showDefaultToast(activity.context, message);
    }
}
