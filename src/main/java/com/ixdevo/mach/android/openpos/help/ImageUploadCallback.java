/*
 * Handles the server reply to an image upload started from MyOpinionFragment. Every outcome first
 * dismisses the shared progress dialog. On an accepted body, the picked bitmap becomes the
 * fragment's preview and the returned URL is stored in fragment.photoUrl. Otherwise the server's
 * error text, a fixed retry message, or the transport failure message is toasted.
 */
package com.ixdevo.mach.android.openpos.help;

import android.graphics.Bitmap;

import com.ixdevo.mach.android.openpos.bean.SubmitImgBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

/** 图片上传返回回调 */
class ImageUploadCallback extends ApiCallbacks.BaseResponseCallback<SubmitImgBean> {
    final MyOpinionFragment fragment;
    final Bitmap bitmap;

    ImageUploadCallback(MyOpinionFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void onSucceed(final Response<SubmitImgBean> response) {
        CommonUtils.dismissProgressDialog();

        try {
            SubmitImgBean submitImgBean = response.body();

            // When the body is null, the else branch's getError_msg call throws, and the catch
            // shows the fixed retry toast instead.
            if (submitImgBean != null && submitImgBean.isSucceed()) {
                MessageUtils.showToast(fragment.getActivity(), submitImgBean.getError_msg());

                // The preview and photoUrl change only after the server accepts, so a rejected
                // upload leaves the earlier image and URL in place.
                fragment.myopinion_update.setImageBitmap(bitmap);
                fragment.photoUrl = submitImgBean.getUrl();
            }
            else {
                MessageUtils.showPlainToast(fragment.getActivity(), "" + submitImgBean.getError_msg());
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
