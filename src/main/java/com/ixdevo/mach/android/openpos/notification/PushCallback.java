/*
 * Logs the server's answer to a push-clicked report: success writes whether the returned bean
 * reports success, and failure writes a fixed message.
 */
package com.ixdevo.mach.android.openpos.notification;

import android.util.Log;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PushCallback implements Callback<BaseBean> {
    @Override
    public void success(BaseBean o, Response response) {
        logSuccess(o, response);
    }

    public void logSuccess(BaseBean o, Response response) {

        // Logging only; no state changes on either outcome.
        Log.e("LePosPush", "LePosPush >>> getService success " + o.isSucceed());
    }

    @Override
    public void failure(RetrofitError error) {
        Log.e("LePosPush", "LePosPush >>> getService failure ");
    }
}
