package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.graphics.Bitmap;

import com.ixdevo.mach.android.openpos.bean.SubmitImgBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

/**
 * Holds the picked bitmap so it is shown in the preview only after the server accepts the upload
 * and returns a URL.
 */
class LoanIdCardImageUploadCallback extends ApiCallbacks.BaseResponseCallback<SubmitImgBean> {
  final LoanIdCardActivity activity;
  final Bitmap bitmap;
  final int cameraMode;

  LoanIdCardImageUploadCallback(LoanIdCardActivity activity, Bitmap bitmap) {
    this.activity = activity;
    this.bitmap = bitmap;
    this.cameraMode = activity.cameraMode;
  }

  @Override
  public void onSucceed(Response<SubmitImgBean> response) {
    try {
      SubmitImgBean bean = response.body();
      // cameraMode is read when the upload started, so the URL and preview go to the slot that was
      // active then.
      if(bean != null && bean.isSucceed()) {
        // cameraMode: 1 front side, 2 back side, 0 holding the card
        if(this.cameraMode == 1) {
          this.activity.headImagePath = bean.getUrl();
          this.activity.img_idcard_zheng.setImageBitmap(this.bitmap);
        } else if(this.cameraMode == 2) {
          this.activity.backImagePath = bean.getUrl();
          this.activity.img_idcard_fan.setImageBitmap(this.bitmap);
        } else if(this.cameraMode == 0) {
          this.activity.handImagePath = bean.getUrl();
          this.activity.img_idcard_hand.setImageBitmap(this.bitmap);
        }

        // Shown on every success, even when cameraMode matches none of 1, 2 or 0 and so nothing was
        // stored. The text comes from the server's error_msg field.
        MessageUtils.showSuccess(this.activity.context, bean.getError_msg());
      } else {
        MessageUtils.showError(this.activity.context, "" + bean.getError_msg());
      }
    } catch (Exception e) {
      MessageUtils.showError(this.activity.context, "提交图片异常，请重试！");
    }

  }

  @Override
  public void onFailure(String message) {
    MessageUtils.showFailure(this.activity.context, message);
  }
}
