/*
 * Retrofit callback for the APK channel upload. It only logs: on success it logs the returned
 * error message and code, and on failure it logs a fixed network-error text. The activity it holds
 * is not used here.
 */
package com.ixdevo.mach.android.openpos;

import android.app.Activity;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.LogUtil2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class UploadApkChannelCallback implements Callback {
    final Activity activity;

    UploadApkChannelCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object o, Response response) {
        // The response object must be a BaseBean; any other type fails this cast.
        onUploadSuccess((BaseBean)o, response);
    }

    public void onUploadSuccess(BaseBean al_user, Response response){
        // A null body would fail here, because getError_msg is called on it.
        LogUtil2.logDebug("uploadApkChannelData", " msg = " + al_user.getError_msg() + " code = " + al_user.getError_code());
    }

    @Override
    public void failure(RetrofitError error){
        LogUtil2.logDebug("uploadApkChannelData", "网络异常");
    }
}
