/*
 * Retrofit callback for an image request made by a MerchBaseActivity. It carries the image view to
 * refresh, the photo type and a related image view. Both success and failure first dismiss the
 * progress dialog. A non-negative code with data stores the merchant data on the application,
 * reloads the photo for this type into the two views and refreshes the audit UI.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.widget.ImageView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.ResponseMerchantDataBean;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MerchBaseImageCallback
        implements Callback {
    /**
     * Both the photo path lookup and the reload below use this type, so it must match the views
     * passed with it.
     */
    final int photoType;
    final ImageView imageView;
    final ImageView relatedImageView;

    final MerchBaseActivity activity;

    MerchBaseImageCallback(MerchBaseActivity enterpriseMerchtActivity, ImageView imageView, int photoType, ImageView relatedImageView) {
        this.activity = enterpriseMerchtActivity;
        this.imageView = imageView;
        this.photoType = photoType;
        this.relatedImageView = relatedImageView;
    }

    @Override
    public void success(Object body, Response response) {
        handleImageMerchantDataResult((ResponseMerchantDataBean) body, response);
    }

    public void handleImageMerchantDataResult(ResponseMerchantDataBean merchantResponse, Response response) {
        activity.dismissProgressDialog();
        try {
            if (Integer.parseInt(merchantResponse.getCode()) >= 0) {
                MerchantDataBean merchantData = merchantResponse.getData();
                if (merchantData != null) {
                    activity.myApplication.setMerchantDataBean(merchantData);
                    // The reload and refresh happen only when data came back; a success code with
                    // null data changes no view.
                    activity.loadPhotoOrPlaceholder(this.imageView, activity.getPhotoPath(this.photoType), this.relatedImageView, this.photoType);
                    activity.refreshAuditUi();
                }
            }
            // The response message is toasted for negative codes as well, so a rejected request
            // still shows the server's message. A null or non-numeric code throws before this
            // line, and the empty catch then skips the toast.
            MessageUtils.showDefaultToast(activity._this, merchantResponse.getMsg());
        } catch (Exception e) {
        }
    }

    @Override
    public void failure(RetrofitError error) {
        activity.dismissProgressDialog();
        MessageUtils.showDefaultToast(activity._this, activity.getString(R.string.hin_network_fail));
    }
}
