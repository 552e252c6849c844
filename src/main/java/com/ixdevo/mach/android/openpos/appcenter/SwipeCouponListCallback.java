/*
 * Receives the task-list reply requested by SwipeCouponFragment.loadCouponData and casts it to
 * SwipeCouponTaskResponse. A successful response's list goes to populateList; otherwise its
 * message is shown as a toast. The progress tip is dismissed in every path, even when the activity
 * is finishing or handling throws.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import android.content.Context;

import com.ixdevo.mach.android.openpos.bean.SwipeCouponTaskResponse;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.c.ApiCallback;

import retrofit.client.Response;

class SwipeCouponListCallback extends ApiCallback {
    final SwipeCouponFragment fragment;

    /**
     * 获取任务队列
     *
     * @param fragment -
     * @param context  context
     */
    SwipeCouponListCallback(final SwipeCouponFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void success(Object o, Response response) {
        SwipeCouponTaskResponse resp = (SwipeCouponTaskResponse) o;
        this.handleResponse(resp, response);
    }

    public void handleResponse(SwipeCouponTaskResponse resp, Response response) {
        try {
            // A finishing activity gets neither list nor toast, only the dismissal below.
            if (!this.fragment.activity.isFinishing()) {
                if (resp.isSuccess()) {
                    this.fragment.populateList(resp.list);
                } else {
                    DialogUtil.showToast(this.fragment.activity, resp.msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fragment.dismissDealWithTip();
    }
}
