/*
 * Handles the reply of the picture-code refresh. An OK error code turns pic_code into a bitmap and
 * puts it in the activity's verifyImage. Any other code shows error_msg.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.Context;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.openpos.bean.PicOrMsgCodeBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.c.ApiCallback;

import retrofit.client.Response;

/**
 * Reply of the picture code refresh: shows the new picture (Base64 text); otherwise the server's
 * message.
 */
class PicCodeCallback extends ApiCallback<PicOrMsgCodeBean> {
    final QuickLoanInputCodeActivity activity;

    PicCodeCallback(Context context, QuickLoanInputCodeActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void success(PicOrMsgCodeBean bean, Response response) {
        // Both branches need a non-null bean, so a null reply changes nothing and leaves the old
        // picture on screen.
        if (bean != null && BaseBean.OK.equals(bean.getError_code())) {
            activity.verifyImage.setImageBitmap(DialogUtil.stringToBitmap(bean.getPic_code()));
        } else if (bean != null) {
            DialogUtil.showMessage(activity, bean.getError_msg());
        }
    }
}
