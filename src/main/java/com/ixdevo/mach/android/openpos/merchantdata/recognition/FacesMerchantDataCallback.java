/*
 * Retrofit callback for a merchant data reply on the face recognition screen. On success, the body
 * is cast and handed to handleMerchantData. That method stores the merchant data on the
 * application object and continues with queryFaceCertify. Every failing path closes the progress
 * dialog. A null reply or a network failure shows the network-failure text, and a negative code or
 * missing data shows the server message.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.ResponseMerchantDataBean;
import com.ixdevo.mach.android.util.DialogUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FacesMerchantDataCallback
        implements Callback
{
    final FacesRecognitionActivity activity;

    FacesMerchantDataCallback(FacesRecognitionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void failure(RetrofitError error)
    {
        this.activity.dismissProgress();
        DialogUtil.showMessage(this.activity._this, this.activity.getString(R.string.hin_network_fail));
    }

    public void handleMerchantData(ResponseMerchantDataBean bean, Response response)
    {
        // Any exception thrown here, such as parseInt failing on a code like "abc", lands in the
        // catch. The catch closes the progress dialog without showing any message.
        try
        {
            if (bean != null)
            {
                int code = Integer.parseInt(bean.getCode());
                // Zero counts as success, so "0" goes on to read the data, while "-1" shows the
                // server message.
                if (code >= 0)
                {
                    MerchantDataBean merchantData = bean.getData();
                    if (merchantData != null)
                    {
                        this.activity.myApplication.setMerchantData(merchantData);
                        // This is the only path that leaves the progress dialog open.
                        this.activity.queryFaceCertify();
                        return;
                    }
                    this.activity.dismissProgress();
                    DialogUtil.showMessage(this.activity._this, bean.getMsg());
                    return;
                }
                this.activity.dismissProgress();
                DialogUtil.showMessage(this.activity._this, bean.getMsg());
                return;
            }
            this.activity.dismissProgress();
            DialogUtil.showMessage(this.activity._this, this.activity.getString(R.string.hin_network_fail));
            return;
        }
        catch (Exception e)
        {
            this.activity.dismissProgress();
        }
    }

    @Override
    public void success(Object body, Response response)
    {
        handleMerchantData((ResponseMerchantDataBean)body, response);
    }
}
