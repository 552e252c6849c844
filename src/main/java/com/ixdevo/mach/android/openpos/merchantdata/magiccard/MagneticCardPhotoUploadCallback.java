/*
 * Handles the reply to a single photo upload. On an accepted, non-null body it stores the returned
 * URL in the matching field of the activity and shows the uploaded bitmap. The photo submit checks
 * these fields before it sends anything.
 */
package com.ixdevo.mach.android.openpos.merchantdata.magiccard;

import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.bean.mgccardbean.RespDoCardAuthBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class MagneticCardPhotoUploadCallback extends BaseResponseCallback<RespDoCardAuthBean> {
    final MagneticCardAuthActivity activity;
    /**
     * Kept so the reply can be routed to the bank-card URL for type 3 or the ID-photo URL for type
     * 2.
     */
    final int photoType;
    final ImageView imageView;
    final android.graphics.Bitmap bitmap;
    final ImageView hintView;

    MagneticCardPhotoUploadCallback(MagneticCardAuthActivity activity, int photoType, ImageView imageView, android.graphics.Bitmap bitmap, ImageView hintView) {
        this.activity = activity;
        this.photoType = photoType;
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.hintView = hintView;
    }

    @Override
    public void onSucceed(Response<RespDoCardAuthBean> response) {
        try {
            RespDoCardAuthBean respDoCardAuthBean = response.body();
            // A null body or a refused upload changes nothing, so the matching URL stays empty and
            // the photo submit keeps asking for that photo.
            if (null != respDoCardAuthBean && respDoCardAuthBean.isSucceed()) {
                if (photoType == 3) {
                    // The URL is read from error_url in the reply bean.
                    activity.bankCardPhotoUrl = respDoCardAuthBean.error_url;
                    MagneticCardAuthActivity.showUploadedPhoto(activity, imageView, activity.bankCardPhotoUrl, bitmap, hintView, photoType);
                } else if (photoType == 2) {
                    activity.idCardPhotoUrl = respDoCardAuthBean.error_url;
                    MagneticCardAuthActivity.showUploadedPhoto(activity, imageView, activity.idCardPhotoUrl, bitmap, hintView, photoType);
                }
                // This toast is shown for any accepted upload, including a type other than 2 or 3
                // that stores no URL.
                MessageUtils.showDefaultToast(activity._this, respDoCardAuthBean.getError_msg());
            }
        } catch (Exception e) {
            // Any exception while handling the reply ends in a fixed retry message instead of
            // reaching the caller.
            MessageUtils
                    .showPlainToast(activity._this,
                            "提交图片异常，请重试！");
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        MessageUtils.showDefaultToast(activity._this, errorMsg);
    }
}
