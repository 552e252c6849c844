/*
 * Handles the response to a request for new replies. When the body is present and reports success,
 * it stores the reply count in the application object and refreshes the activity's badge.
 * Otherwise it toasts the error message from the body.
 */
package com.ixdevo.mach.android.openpos.income;

import com.ixdevo.mach.android.openpos.bean.HasNewReplyBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

class HasNewReplyCallback extends BaseResponseCallback<HasNewReplyBean> {

    final IncomeInputActivity activity;
    HasNewReplyCallback(IncomeInputActivity incomeInputActivity) {
        activity = incomeInputActivity;
    }

    @Override
    public void onSucceed(retrofit2.Response<HasNewReplyBean> result) {
        try {
            final HasNewReplyBean item = result.body();
            if (item != null && item.isSucceed()) {
                activity.myApplication.setNewReplyCount(item.getCount());
                activity.refreshBadgeCount();
            } else {
                MessageUtils.showPlainToast(activity._this, item.getError_msg());
            }
        } catch (Exception e) {
            MessageUtils.showPlainToast(activity._this, "请求异常！");
        }
    }

    @Override
    public void onFailure(String errMsg) {
        // Failures reported by the base callback show its message as a default toast.
        MessageUtils.showDefaultToast(activity._this, errMsg);
    }
}
