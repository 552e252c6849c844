/*
 * Closes a loan application from LoanStatusActivity. Once the server accepts the request, the flow
 * returns to LoanFirstPageActivity and the status page finishes. Rejections and exceptions only
 * show a toast and keep the status page open.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class CloseApplyCallback extends ApiCallbacks.BaseResponseCallback<BaseBean> {
    final LoanStatusActivity activity;

    CloseApplyCallback(LoanStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<BaseBean> result) {
        try {
            BaseBean baseBean = result.body();
            if (null == baseBean || !baseBean.isSucceed()) {
                MessageUtils.showPlainToast(activity.context, "" + baseBean.getError_msg());
                return;
            }

            // The first page is started before finish, so the status page is removed from the back
            // stack after its replacement has been launched.
            activity.startActivity(activity.context, LoanFirstPageActivity.class);
            activity.finish();
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity.context, "关闭申请状态失败，请重试！");
        }
    }

    @Override
    public void onFailure(String error) {
        MessageUtils.showDefaultToast(activity.context, error);
    }
}
