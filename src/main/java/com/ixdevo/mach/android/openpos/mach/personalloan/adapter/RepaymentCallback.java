/*
 * Handles the reply to the repayment request sent by RepaymentAdapter.requestRepayment, showing
 * the server's message as a toast and hiding the repay button only on success.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.adapter;

import android.view.View;
import android.widget.Button;

import com.ixdevo.mach.android.openpos.mach.personalloan.bean.RepaymentResponse;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class RepaymentCallback extends BaseResponseCallback<RepaymentResponse> {

    final RepaymentAdapter adapter;
    final Button button;
    RepaymentCallback(RepaymentAdapter adapter, Button button) {
        this.adapter = adapter;
        this.button = button;
    }

    @Override
    public void onSucceed(Response<RepaymentResponse> response) {
        try {
            RepaymentResponse responseBean = response.body();
            // A null body goes to the else branch, where reading the error message throws and the
            // catch shows the generic retry toast.
            if (responseBean != null && responseBean.isSucceed()) {
                // The empty-string prefix turns a null message into the text null instead of
                // throwing.
                MessageUtils.showPlainToast(adapter.context, "" + responseBean.getData().getSuMsg());
                button.setVisibility(View.GONE);
            } else {
                MessageUtils.showPlainToast(adapter.context, "" + responseBean.getError_msg());
            }
        } catch (Exception e) {
            MessageUtils.showPlainToast(adapter.context, "获取申请状态失败，请重试！");
        }
    }

    @Override
    public void onFailure(String message) {
        MessageUtils.showDefaultToast(adapter.context, message);
    }
}
