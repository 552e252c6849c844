/*
 * Retrofit callback for the face photo submission, as its debug logs state. failure logs the
 * error, closes the progress dialog and shows the network-failure text. success casts the body and
 * passes it to handleSubmitResponse. For a code of zero or more with merchant data, that method
 * stores the data on the application object and moves on to launchIdCardScan. Other replies show
 * the server message, and a null body or any exception shows the network-failure text.
 */
package com.ixdevo.mach.android.openpos.merchantdata.recognition;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.ResponseMerchantDataBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FacesSubmitCallback
        implements Callback
{
    final FacesRecognitionActivity activity;

    FacesSubmitCallback(FacesRecognitionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void failure(RetrofitError error)
    {
        LogUtil2.logDebug("LePOS_Privilege", "failure 提交人脸照片失败");
        this.activity.dismissProgress();
        DialogUtil.showMessage(this.activity._this, this.activity.getString(R.string.hin_network_fail));
    }

    public void handleSubmitResponse(ResponseMerchantDataBean body, Response response)
    {
        // The dialog is dismissed before anything else, so every branch below, including the
        // catch, runs with the dialog already closed.
        this.activity.dismissProgress();
        try
        {
            // This success log fires before the body is checked, so it also appears for null or
            // error replies.
            LogUtil2.logDebug("LePOS_Privilege", "success 提交人脸照片成功");
            if (body != null)
            {
                // A code such as "abc" makes parseInt throw, and the catch then shows the
                // network-failure text.
                int code = Integer.parseInt(body.getCode());
                if (code >= 0)
                {
                    MerchantDataBean merchantData = body.getData();
                    if (merchantData != null)
                    {
                        this.activity.myApplication.setMerchantData(merchantData);
                        this.activity.launchIdCardScan();
                        return;
                    }
                    // The code was zero or more but the data was null, so only the server message
                    // is shown and no data is stored.
                    DialogUtil.showMessage(this.activity._this, body.getMsg());
                    return;
                }
                DialogUtil.showMessage(this.activity._this, body.getMsg());
                return;
            }
            DialogUtil.showMessage(this.activity._this, this.activity.getString(R.string.hin_network_fail));
        }
        catch (Exception e)
        {
            DialogUtil.showMessage(this.activity._this, this.activity.getString(R.string.hin_network_fail));
        }
    }

    @Override
    public void success(Object body, Response response)
    {
        handleSubmitResponse((ResponseMerchantDataBean)body, response);
    }
}
