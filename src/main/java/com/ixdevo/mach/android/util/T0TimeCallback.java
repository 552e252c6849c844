/*
 * Retrofit callback for the T0 start/stop time query. On a successful reply it copies the start
 * and end of each window present into PayConfigManager's preferences, under the keys PayConfig
 * reads. A failure or a missing section leaves earlier values or PayConfig's defaults in place.
 */
package com.ixdevo.mach.android.util;

import android.content.SharedPreferences;

import com.ixdevo.mach.android.openpos.bean.RespT0StartStopTimeBean;
import com.ixdevo.mach.android.openpos.pay.PayConfigManager;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

final class T0TimeCallback extends BaseResponseCallback<RespT0StartStopTimeBean> {
        @Override
        public void onFailure(String message) {

        }

        @Override
        public void onSucceed(Response<RespT0StartStopTimeBean> t) {
            if (t.body().isSucceed()) {
                RespT0StartStopTimeBean.T0StartStopTimeBean bean = t.body().getData();
                if (bean != null) {
                    // One editor collects all pairs; each apply queues the edits made so far for
                    // an asynchronous write.
                    SharedPreferences.Editor editor = PayConfigManager.getInstance().getPreferences().edit();
                    if (bean.getSwipe() != null) {
                        // A null time passed to putString removes the key, so PayConfig falls back
                        // to its default for that window.
                        editor.putString("t0_swipe_start", bean.getSwipe().FTxStartTime).apply();
                        editor.putString("t0_swipe_end", bean.getSwipe().FTxEndTime).apply();
                    }
                    if (bean.getScanPay() != null) {
                        // The prefix before _start/_end is the typeString that
                        // PayConfig.isInTimeWindow expects, for example "t0_scanpay".
                        editor.putString("t0_scanpay_start", bean.getScanPay().FTxStartTime).apply();
                        editor.putString("t0_scanpay_end", bean.getScanPay().FTxEndTime).apply();
                    }
                    if (bean.getQuickPay() != null) {
                        editor.putString("t0_quickpay_start", bean.getQuickPay().FTxStartTime).apply();
                        editor.putString("t0_quickpay_end", bean.getQuickPay().FTxEndTime).apply();
                    }
                    if (bean.getRealNamePay() != null) {
                        editor.putString("t0_realnpay_start", bean.getRealNamePay().FTxStartTime).apply();
                        editor.putString("t0_realnpay_end", bean.getRealNamePay().FTxEndTime).apply();
                    }
                    if (bean.getUnionQrCode() != null) {
                        editor.putString("t0_unionqr_start", bean.getUnionQrCode().FTxStartTime).apply();
                        editor.putString("t0_unionqr_end", bean.getUnionQrCode().FTxEndTime).apply();
                    }
                    if (bean.getCardNight() != null) {
                        // These are the keys isT0NightWindow and getT0NightWindowText read
                        // directly.
                        editor.putString("t0_night_start", bean.getCardNight().FTxStartTime).apply();
                        editor.putString("t0_night_end", bean.getCardNight().FTxEndTime).apply();
                    }
                }
            }
        }
    }
