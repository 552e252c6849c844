/*
 * Handles the reply to a loan-application request sent from the first apply screen. When the body
 * succeeds and carries data, it stores the returned order id on the activity and opens the second
 * apply screen with that id. Otherwise it shows the server's error text, or a fallback failure
 * message if anything throws.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.content.Intent;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLApplyLoanInfo;
import com.ixdevo.mach.android.openpos.mach.billloan.bean.BLApplyLoanResp;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class ApplyLoanCallback extends BaseResponseCallback<BLApplyLoanResp> {

    final BillLoanApplyFirstActivity activity;

    ApplyLoanCallback(BillLoanApplyFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BLApplyLoanResp> response) {

        try {

            BLApplyLoanResp vo = response.body();
            if (vo != null && vo.isSucceed() && vo.data != null) {
                BLApplyLoanInfo info = vo.data;
                // The order id is kept on the activity and also passed in the intent under the key
                // "orderId".
                activity.orderId = info.order_id;

                Intent intent = new Intent(activity.context, BillLoanApplySecondActivity.class);
                intent.putExtra("orderId", activity.orderId);

                activity.startActivity(intent);
            } else {
                // If vo is null, this call throws and the catch below shows the generic failure
                // text instead. A null error message prints as "null" because of the string
                // concatenation.
                MessageUtils.showMessage(activity.context, vo.getError_msg() + "");
            }
        } catch (Exception e) {
            MessageUtils.showMessage(activity.context, activity.context.getString(R.string.bl_apply_loan_order_fail1));
        }
    }

    @Override
    public void onFailure(String msg) {
        MessageUtils.showErrorMessage(activity.context, msg);
    }
}
