/*
 * Broadcasts the intent action "refresh_resign_action" once the resign refresh request succeeds,
 * ignoring the response body. Failures are dropped silently, so no broadcast is sent in that case.
 */
package com.ixdevo.mach.android.openpos.order;

import android.content.Context;
import android.content.Intent;

import com.ixdevo.mach.android.openpos.bean.DataResponseBean;
import com.ixdevo.mach.android.util.c.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class ResignRefreshCallback extends ApiCallback {
    final OrderDetailActivity activity;

    ResignRefreshCallback(OrderDetailActivity orderDetailActivity, Context context) {
        super(context);
        activity = orderDetailActivity;
    }

    @Override
    public void success(Object data, Response response) {
        onRefreshResult((DataResponseBean) data, response);
    }

    @Override
    public void failure(RetrofitError error) {
    }

    public void onRefreshResult(DataResponseBean dataResponseBean, Response response) {
        activity.sendBroadcast(new Intent("refresh_resign_action"));
    }
}
