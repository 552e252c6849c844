/*
 * Handles the server reply to an opinion submission from MyOpinionFragment. Every outcome first
 * dismisses the shared progress dialog. An accepted submission toasts the server message, empties
 * the form and notifies an optional progress listener. A rejection toasts the error text, a thrown
 * exception shows a fixed retry message, and a transport failure toasts its message.
 */
package com.ixdevo.mach.android.openpos.help;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

/** 提交意见返回回调 */
class OpinionSubmitCallback extends ApiCallbacks.BaseResponseCallback<BaseBean> {
    final MyOpinionFragment fragment;

    OpinionSubmitCallback(MyOpinionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(final Response<BaseBean> response) {
        CommonUtils.dismissProgressDialog();

        try {
            BaseBean baseBean = response.body();

            // A null body reaches the else branch, where getError_msg throws, so the catch's fixed
            // retry toast is shown instead.
            if (baseBean != null && baseBean.isSucceed()) {
                MessageUtils.showToast(fragment.getActivity(), "" + baseBean.getError_msg());

                // Success clears both text fields, drops the stored photo URL and puts back the
                // placeholder image, so the next opinion starts from an empty form.
                fragment.myopinion_edit.setText("");
                fragment.myopinion_connect_edit.setText("");
                fragment.photoUrl = "";
                fragment.myopinion_update.setImageResource(R.drawable.update_img);

                // progressListener is optional; when one is set it receives 1 after each accepted
                // submission.
                if (fragment.progressListener != null) {
                    fragment.progressListener.onProgress(1);
                }
            }
            else {
                MessageUtils.showPlainToast(fragment.getActivity(), "" + baseBean.getError_msg());
            }
        } catch (Exception e) {
            MessageUtils.showPlainToast(fragment.getActivity(),"提交图片异常，请重试！");
        }
    }

    @Override
    public void onFailure(String msg) {
        CommonUtils.dismissProgressDialog();

        MessageUtils.showDefaultToast(fragment.getActivity(), msg);
    }
}
