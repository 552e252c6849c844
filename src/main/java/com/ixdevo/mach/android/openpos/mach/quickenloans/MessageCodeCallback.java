package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.Context;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.openpos.bean.PicOrMsgCodeBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.c.ApiCallback;

import retrofit.client.Response;

/**
 * Reply of the SMS code resend: a new code was sent, so the countdown starts again; otherwise the
 * server's message is shown.
 */
class MessageCodeCallback extends ApiCallback<PicOrMsgCodeBean> {
    final QuickLoanInputCodeActivity activity;

    MessageCodeCallback(Context context, QuickLoanInputCodeActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void success(PicOrMsgCodeBean bean, Response response) {
        if (bean != null && BaseBean.OK.equals(bean.getError_code())) {
            activity.startCountdown();
        } else if (bean != null) {
            DialogUtil.showMessage(activity, bean.getError_msg());
        }
    }
}
