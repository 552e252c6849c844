/*
 * Handles the verification result for LoanOperatorServiceVerifyActivity. A missing body is routed
 * to onFailure, which shows the generic response-error dialog. A successful body calls
 * queryStatus. A refused body shows the server's error_msg in a dialog.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.DialogUtil;

import retrofit2.Response;

class LoanOperatorServiceVerifyCallback extends ApiCallbacks.BaseResponseCallback<BaseBean> {
    final LoanOperatorServiceVerifyActivity activity;

    LoanOperatorServiceVerifyCallback(LoanOperatorServiceVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BaseBean> response) {
        BaseBean bean = response.body();
        // Success re-queries the status instead of advancing, so navigation happens in the status
        // callback.
        if (bean == null) {
            // onFailure ignores its message argument and always shows the string resource, so
            // passing null here still produces a readable dialog.
            onFailure(null);
            return;
        }
        if (bean.isSucceed()) {
            this.activity.queryStatus();
        } else {
            DialogUtil.showMessage(this.activity.context, bean.getError_msg());
        }

    }

    @Override
    public void onFailure(String message) {
        DialogUtil.showMessage(this.activity.context, this.activity.getString(R.string.finance_get_response_error));
    }
}
