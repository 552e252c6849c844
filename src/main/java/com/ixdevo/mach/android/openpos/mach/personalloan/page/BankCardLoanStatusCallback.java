/*
 * Receives the loan status reply on the bank card page, stores it on the application object and
 * then opens the next step of the flow. The page that opens depends on a saved preference from
 * LoanAuthPrefs. InformationCheckActivity opens while the service is not yet verified, and
 * LoanOperatorServiceVerifyActivity opens once it is.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.openpos.mach.personalloan.util.LoanAuthPrefs;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class BankCardLoanStatusCallback extends ApiCallbacks.BaseResponseCallback<LoanStatusResponse> {
    final LoanBankCardActivity activity;

    BankCardLoanStatusCallback(LoanBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<LoanStatusResponse> result) {
        try {
            LoanStatusResponse loanStatusResponse = result.body();

            if (null == loanStatusResponse || !loanStatusResponse.isSucceed()) {
                MessageUtils.showPlainToast(activity.context, "" + loanStatusResponse.getError_msg());
                return;
            }
            // Stored before navigation, so the value is already set on the application object when
            // the next page starts.
            activity.myApplication.setLoanStatusResponse(loanStatusResponse);
            // 获取数据成功
            if (!LoanAuthPrefs.isServiceVerified(activity.context)) {
                // Chosen when LoanAuthPrefs reports the service as not verified for this context.
                activity.startActivity(activity.context, InformationCheckActivity.class);
            } else {
                activity.startActivity(activity.context, LoanOperatorServiceVerifyActivity.class);
            }
        } catch (Exception e) {
            // Covers exceptions from reading the body, storing it or starting either page.
            MessageUtils.showPlainToast(activity.context, "获取申请状态失败，请重试！");
        }
    }

    @Override
    public void onFailure(String error) {
        // Request failures show the given error text without navigating.
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
