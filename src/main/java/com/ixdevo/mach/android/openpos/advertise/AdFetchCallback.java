/*
 * Continues a popup request after the ad data had to be fetched from the server. On success the
 * response body is cast to AdvertiseBean, cached in the application, and handed to
 * AdvertiseManager.showAdvertiseList with the original activity, position and callback. A failure
 * is only logged, so no popup appears for that request.
 */
package com.ixdevo.mach.android.openpos.advertise;

import android.app.Activity;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.util.AppLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AdFetchCallback implements Callback {
    final Activity activity;
    final int position;
    final AdvertiseManager.AdvertiseCallback callback;

    AdFetchCallback(Activity activity, int position, AdvertiseManager.AdvertiseCallback callback) {
        this.activity = activity;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void success(Object o, Response response) {
        onFetched((AdvertiseBean) o, response);
    }

    public void onFetched(AdvertiseBean bean, Response response) {
        MyApplication.getInstance().setAdvertiseBean(bean);
        AdvertiseManager.showAdvertiseList(activity, position, bean, callback);
    }

    @Override
    public void failure(RetrofitError error) {
        AppLog.logDebug("Advertise", "failure " + error.getMessage());
    }
}
