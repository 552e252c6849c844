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

/**
 * Limit query callback for the face screen. Unlike the bank card version, it leaves the progress
 * dialog showing on success.
 */
class FacesLimitCallback
        implements Callback
{
    final FacesRecognitionActivity activity;

    FacesLimitCallback(FacesRecognitionActivity paramFacesRecognitionActivity)
    {
        this.activity = paramFacesRecognitionActivity;
    }

    @Override
    public void failure(RetrofitError paramRetrofitError)
    {
        this.activity.dismissProgress();
        DialogUtil.showMessage(this.activity._this, this.activity.getString(R.string.hin_network_fail));
    }

    public void handleLimitResponse(ResponseMerchantDataLimitBean paramResponseMerchantDataLimitBean, Response paramResponse)
    {
        if (paramResponseMerchantDataLimitBean == null)
        {
            this.activity.dismissProgress();
            DialogUtil.showMessage(this.activity._this, this.activity.getString(R.string.hin_network_fail));
            return;
        }
        // The code is parsed as an integer. Zero or above with data counts as success; anything
        // else shows the server message.
        if ((Integer.parseInt(paramResponseMerchantDataLimitBean.getCode()) >= 0) && (paramResponseMerchantDataLimitBean.getData() != null))
        {
            MerchantDataBean localMerchantDataBean = paramResponseMerchantDataLimitBean.getData().getInfo();
            LimitDetailBean localLimitDetailBean = paramResponseMerchantDataLimitBean.getData().getLimit();
            MyCommissionBean localMyCommissionBean = paramResponseMerchantDataLimitBean.getData().getMycommission();
            if (localLimitDetailBean != null) {
                this.activity.myApplication.setLimitDetail(localLimitDetailBean);
            }
            if (localMyCommissionBean != null) {
                this.activity.myApplication.setMyCommission(localMyCommissionBean);
            }
            // This is the only path that leaves the progress dialog showing. checkCertifyState
            // takes over from here.
            if (localMerchantDataBean != null)
            {
                this.activity.myApplication.setMerchantData(localMerchantDataBean);
                this.activity.checkCertifyState();
                return;
            }
        }
        // A negative code, missing data or missing merchant info all end here with the server
        // message.
        this.activity.dismissProgress();
        DialogUtil.showMessage(this.activity._this, paramResponseMerchantDataLimitBean.getMsg());
    }

    @Override
    public void success(Object paramObject, Response paramResponse)
    {
        handleLimitResponse((ResponseMerchantDataLimitBean)paramObject, paramResponse);
    }
}
