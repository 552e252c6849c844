/*
 * Response callback that ignores both success and failure; reportAdView uses it so that view
 * reports need no result handling.
 */
package com.ixdevo.mach.android.openpos.advertise;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

final class NoOpBaseCallback extends BaseResponseCallback<BaseBean> {

    @Override
    public void onSucceed(Response<BaseBean> response) {
    }

    @Override
    public void onFailure(String msg) {

    }
}
