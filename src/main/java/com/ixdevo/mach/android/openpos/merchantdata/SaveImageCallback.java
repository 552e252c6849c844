/*
 * Retrofit callback for a photo upload that, on a non-negative code with data, stores the returned
 * merchant bean, reloads one photo slot and refreshes the audit UI. The fields fix that slot at
 * construction: the target and thumbnail views plus the photo index used to look up the stored
 * path.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.ResponseMerchantDataBean;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SaveImageCallback implements Callback<ResponseMerchantDataBean> {
    final MerchBaseActivity activity;
    final ImageView imageView;
    final int photoIndex;
    final ImageView thumbView;

    SaveImageCallback(MerchBaseActivity activity, ImageView imageView, int photoIndex, ImageView thumbView) {
        this.activity = activity;
        this.imageView = imageView;
        this.photoIndex = photoIndex;
        this.thumbView = thumbView;
    }

    @Override
    public void success(ResponseMerchantDataBean responseMerchantDataBean, Response response) {
        handleResponse(responseMerchantDataBean, response);
    }

    public void handleResponse(ResponseMerchantDataBean responseMerchantDataBean, Response response) {
        // Dismissed outside the try so the loading indicator closes even if parsing fails.
        CommonUtils.dismissLoading();

        try {
            if (Integer.parseInt(responseMerchantDataBean.getCode()) >= 0) {
                MerchantDataBean merchantDataBean1 = responseMerchantDataBean.getData();
                if (merchantDataBean1 != null) {
                    activity.myApplication.setMerchantDataBean(merchantDataBean1);
                    activity.loadPhotoOrPlaceholder(imageView, activity.getPhotoPath(photoIndex), thumbView, photoIndex);
                    activity.refreshAuditUi();
                }
            }

            // Shown for every parsed response, success or not, so the server message reaches the
            // user either way; a null bean or non-numeric code skips it silently.
            MessageUtils.showDefaultToast(activity._this, responseMerchantDataBean.getMsg());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        CommonUtils.dismissLoading();
        MessageUtils.showDefaultToast(activity._this, activity.getString(R.string.hin_network_fail));
    }
}
