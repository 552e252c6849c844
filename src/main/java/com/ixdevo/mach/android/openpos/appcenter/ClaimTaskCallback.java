/*
 * Handles the reply to a task-reward claim sent by SwipeCouponFragment.doOnlyRequest. A result of
 * "1" makes the fragment re-check the coupon balance and drop the claimed task from its list. The
 * server message is shown as a toast either way, and a request failure shows its own message.
 */
package com.ixdevo.mach.android.openpos.appcenter;

import com.ixdevo.mach.android.openpos.bean.SwipeCouponTaskBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class ClaimTaskCallback extends BaseResponseCallback<SwipeCouponTaskBean.RespGetTaskMoneyBean> {
    final SwipeCouponFragment fragment;
    final SwipeCouponTaskBean task;

    /**
     * 领取任务奖励
     *
     * @param fragment -
     * @param item     task
     */
    ClaimTaskCallback(final SwipeCouponFragment fragment, SwipeCouponTaskBean item) {
        this.fragment = fragment;
        this.task = item;
    }

    @Override
    public void onSucceed(final Response<SwipeCouponTaskBean.RespGetTaskMoneyBean> response) {
        try {
            // Any exception in this block, including one from a null body, is caught below and
            // replaced by a fixed claim-error toast.
            if ("1".equals(response.body().result)) {
                //刷新金额
                this.fragment.checkCoupon(true);
                //移除成功的任务
                this.fragment.removeTask(this.task);
            }
            MessageUtils.showPlainToast(this.fragment.activity, response.body().msg);
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showPlainToast(this.fragment.activity, "领取异常");
        }
    }

    @Override
    public void onFailure(final String msg) {
        MessageUtils.showPlainToast(this.fragment.activity, msg);
    }
}
