/*
 * Finishes a deduct-result notification by clearing DeductCtrl's static state, whatever the server
 * replies.
 */
package com.ixdevo.mach.android.openpos.pay.nightt0;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

final class DeductResetCallback extends BaseResponseCallback<BaseBean> {
    @Override
    public void onSucceed(Response<BaseBean> response) {
        DeductCtrl.reset();
    }

    /**
     * A failed request also resets, so isDeducting does not stay true for the next swipe.
     */
    @Override
    public void onFailure(String msg) {
        DeductCtrl.reset();
    }
}
