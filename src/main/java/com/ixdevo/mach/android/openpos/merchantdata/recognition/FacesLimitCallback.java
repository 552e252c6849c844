/*
 * Retrofit callback for the merchant data and limits reply on the face recognition screen. success
 * casts the body and passes it to handleLimitResponse, while failure closes the progress dialog
 * and shows the network-failure text. On a usable reply, any non-null limit details, commission
 * and merchant data are stored on the application object. Non-null merchant data then hands
 * control to checkCertifyState. Every other path closes the progress dialog and shows a message.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.LimitDetailBean;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.MyCommissionBean;
import com.ixdevo.mach.android.openpos.bean.ResponseMerchantDataLimitBean;
import com.ixdevo.mach.android.util.DialogUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FacesLimitCallback
        implements Callback
{
    final FacesRecognitionActivity activity;

    FacesLimitCallback(FacesRecognitionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void failure(RetrofitError error)
    {
        this.activity.dismissProgress();
        DialogUtil.showMessage(this.activity._this, this.activity.getString(R.string.hin_network_fail));
    }

    public void handleLimitResponse(ResponseMerchantDataLimitBean bean, Response response)
    {
        if (bean == null)
        {
            this.activity.dismissProgress();
            DialogUtil.showMessage(this.activity._this, this.activity.getString(R.string.hin_network_fail));
            return;
        }
        // Success needs a code that parses to zero or more and non-null data. For example, "0"
        // passes, while "-2" falls through to the server message below.
        if ((Integer.parseInt(bean.getCode()) >= 0) && (bean.getData() != null))
        {
            MerchantDataBean merchantData = bean.getData().getInfo();
            LimitDetailBean limitDetail = bean.getData().getLimit();
            MyCommissionBean commission = bean.getData().getMycommission();
            if (limitDetail != null) {
                this.activity.myApplication.setLimitDetail(limitDetail);
            }
            if (commission != null) {
                this.activity.myApplication.setMyCommission(commission);
            }
            if (merchantData != null)
            {
                this.activity.myApplication.setMerchantData(merchantData);
                // This is the only path that leaves the progress dialog open.
                this.activity.checkCertifyState();
                return;
            }
        }
        // Reached for a negative code, missing data or missing merchant data; limit details and
        // commission may already have been stored above.
        this.activity.dismissProgress();
        DialogUtil.showMessage(this.activity._this, bean.getMsg());
    }

    @Override
    public void success(Object body, Response response)
    {
        handleLimitResponse((ResponseMerchantDataLimitBean)body, response);
    }
}
