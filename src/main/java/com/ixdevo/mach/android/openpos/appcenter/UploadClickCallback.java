/*
 * Receives the reply to a task-click report sent by SwipeCouponFragment.uploadSkjClick. Success
 * and failure are both ignored, so a failed report changes nothing on screen.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class UploadClickCallback extends BaseResponseCallback<BaseBean> {
    final SwipeCouponFragment fragment;

    /**
     * 上报任务点击
     *
     * @param fragment -
     */
    UploadClickCallback(SwipeCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(final Response<BaseBean> response) {
    }

    @Override
    public void onFailure(final String msg) {
    }
}
