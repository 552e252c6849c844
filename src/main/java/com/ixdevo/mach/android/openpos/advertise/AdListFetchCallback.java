/*
 * Completes fetchAdList when no ad data was cached. The fetched bean is cached in the application,
 * and if both the bean and the listener exist, the listener gets the enabled ads for position 5.
 * Failures are only logged, and the listener is then never called.
 */
package com.ixdevo.mach.android.openpos.advertise;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.AdvertiseBean;
import com.ixdevo.mach.android.util.AppLog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class AdListFetchCallback implements Callback {
    final AdvertiseManager.AdvertiseListCallback callback;

    AdListFetchCallback(AdvertiseManager.AdvertiseListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void success(Object o, Response response) {
        onFetched((AdvertiseBean) o, response);
    }

    public void onFetched(AdvertiseBean advertiseBean, Response response) {
        // Cached even when null, so a later fetchAdList call fetches again.
        MyApplication.getInstance().setAdvertiseBean(advertiseBean);
        if (advertiseBean != null && callback != null) {
            callback.onAdvertiseList(advertiseBean.getAdvertiseEnableList(5));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        AppLog.logDebug("Advertise", "failure " + error.getMessage());
    }
}
