/*
 * Retrofit callback for a merchant data request made by a MerchBaseActivity. On success the body
 * is cast to ResponseMerchantDataBean, and its code string picks the outcome. A non-negative code
 * stores the returned data on the application object, shows the message and finishes the activity
 * with RESULT_OK. Code -4001 hands the message to the activity's onAuditMessage, and any other
 * code only shows the message. On failure the loading dialog is dismissed and a network-failure
 * alert is shown.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.app.Activity;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.openpos.bean.ResponseMerchantDataBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MerchBaseDataCallback
        implements Callback {
    final MerchBaseActivity activity;


    MerchBaseDataCallback(MerchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object body, Response response) {
        handleMerchantDataResult((ResponseMerchantDataBean) body, response);
    }

    public void handleMerchantDataResult(ResponseMerchantDataBean merchantResponse, Response response) {
        try {
            DialogUtil.dismissLoadingDialog();
            // The code arrives as a string, so a null or non-numeric code throws here. The catch
            // below prints the error, and the loading dialog has already been dismissed, so
            // nothing else is shown.
            if (Integer.parseInt(merchantResponse.getCode()) >= 0) {
                MerchantDataBean merchantData = merchantResponse.getData();
                if (merchantData != null) {
                    // A null data payload keeps the merchant data already stored but still counts
                    // as success.
                    activity.myApplication.setMerchantDataBean(merchantData);
                }
                MessageUtils.showPlainToast(activity._this, merchantResponse.getMsg());

                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if ("-4001".equals(merchantResponse.getCode())) {
                activity.onAuditMessage(merchantResponse.getMsg());
            } else {
                MessageUtils.showPlainToast(activity._this, merchantResponse.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        DialogUtil.dismissLoadingDialog();
        DialogUtil.showAlertDialog(activity._this, activity.getString(R.string.hin_network_fail));
    }
}
