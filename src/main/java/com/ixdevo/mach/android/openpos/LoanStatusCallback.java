/*
 * Receives the loan application status response. A successful body is saved into the navigator's
 * loanStatusHolder, and its numeric status then either shows the server's error message (for 31
 * and 32) or is passed to AppNavigator.handleLoanStatus. An unsuccessful body toasts its error
 * message, and a transport failure toasts the failure text.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Context;

import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class LoanStatusCallback extends BaseResponseCallback<LoanStatusResponse> {

    final AppNavigator outer;
    final Context context;

    LoanStatusCallback(AppNavigator outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onSucceed(Response<LoanStatusResponse> response) {
        try {

            LoanStatusResponse data = response.body();

            // The status is saved before branching, so responses with 31 and 32 are recorded too.
            if (data != null && data.isSucceed()) {
                outer.loanStatusHolder.saveStatus(data);
                int status = data.getData().getStatus();

                if (status == 31 || status == 32)
                {
                    MessageUtils.showPlainToast(context, ""+data.getError_msg());
                }
                else
                {
                    AppNavigator.handleLoanStatus(outer, context, status);
                }
            } else {
                // Also reached when the body is null; the call on null then throws, and the catch
                // below shows the fixed retry message instead.
                MessageUtils.showPlainToast(context, ""+data.getError_msg());
            }

        } catch (Exception e) {
            MessageUtils.showPlainToast(context, "获取申请状态失败，请重试！");
        }
    }

    @Override
    public void onFailure(String msg) {
        MessageUtils.showDefaultToast(context, msg);
    }
}
