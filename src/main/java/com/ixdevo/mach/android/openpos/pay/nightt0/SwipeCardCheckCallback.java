/*
 * Interprets the server's reply to the swipe check sent by SwipeCardCtrl.startPay and steers the
 * pay flow through the caller's SwipeCardCallback. A successful reply is routed by its
 * need_certification code: proceed (with a T0 limit check when payType is 1), open card
 * authorisation, or report a review or unknown state. An unsuccessful reply or a transport error
 * becomes onFailure with a message.
 */
package com.ixdevo.mach.android.openpos.pay.nightt0;

import android.app.Activity;

import com.ixdevo.mach.android.openpos.bean.RespSwipeCardCheckBean;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class SwipeCardCheckCallback extends BaseResponseCallback<RespSwipeCardCheckBean> {
    final SwipeCardCtrl outer;
    final SwipeCardCtrl.SwipeCardCallback callback;
    final int payType;
    final Activity activity;

    SwipeCardCheckCallback(SwipeCardCtrl outer, SwipeCardCtrl.SwipeCardCallback callback, int payType, Activity activity) {
        this.outer = outer;
        this.callback = callback;
        this.payType = payType;
        this.activity = activity;
    }

    @Override
    public void onSucceed(Response<RespSwipeCardCheckBean> response) {
        RespSwipeCardCheckBean bean = response.body();
        // An empty body is reported with the same message as a network error.
        if (bean == null) {
            if (callback != null)
                callback.onFailure("网络异常，请稍后再试");
            return;
        }

        if (bean.isSucceed()) {
            // 上报成功，判断是不是需要授权操作
            switch (bean.getNeed_certification()) {
                case "0":
                    // Only payType 1 reads t0_info. A missing block yields action -1, and other
                    // pay types succeed at once.
                    if (payType == 1) {
                        RespSwipeCardCheckBean.SwipeCardT0Bean t0bean = bean.getT0_info();
                        if (t0bean == null) {
                            if (callback != null)
                                callback.onAction(-1);
                            return;
                        }

                        if (t0bean.isT0Succeed()) {
                            if (callback != null)
                                callback.onSuccess("");
                        } else {
                            // A refused T0 is not reported as a failure; SwipeCardCtrl shows a
                            // limit dialog, and the user's choice comes back later through
                            // onAction.
                            outer.handleT0Response(activity, t0bean, callback);
                        }
                        // Runs for both T0 outcomes, storing the server's minimum T0 amount under
                        // t0_min_amt_limit in the pay preferences.
                        PayConfigManager.getInstance().getPreferences().edit().putInt("t0_min_amt_limit", t0bean.t0_min_amount_limit).apply();
                    } else {
                        if (callback != null)
                            callback.onSuccess("");
                    }
                    break;
                case "3":
                    // Codes "3" and "4" open the card authorisation screen with auth types 4 and
                    // 5, and do not call the callback.
                    outer.openAuthActivity(activity, 4, bean.getCard_id());
                    break;
                case "4":
                    outer.openAuthActivity(activity, 5, bean.getCard_id());
                    break;
                case "5": {
                    if (callback != null)
                        callback.onFailure("该卡还在审核中，请稍后再试");
                    break;
                }
                default: {
                    LogUtil2.logDebug(SwipeCardCtrl.tag, "请求 返回的结果 我不认识");
                    if (callback != null)
                        callback.onFailure("请稍后再试！");
                    break;
                }
            }
        } else {
            if (callback != null)
                callback.onFailure(bean.getError_msg());
        }
    }

    @Override
    public void onFailure(String msg) {
        if (callback != null)
            callback.onFailure("网络异常，请稍后再试");
    }
}
