/*
 * Receives the QPay config response started by LoginManager.loadQpayConfig. It stores the data on
 * the app only when the response reports success and carries data.
 */
package com.ixdevo.mach.android.openpos.user.login2;

import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayConfigBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

    /**
     * loadQpayConfig 结果回调, 将 QPay 配置写入 App 状态。
     */
    class QpayConfigCallback implements Callback {

        final LoginManager owner;

        QpayConfigCallback(LoginManager owner) {
            this.owner = owner;
        }

        @Override
        public void success(Object o, Response response) {
            applyQpayConfig((RespQpayConfigBean) o, response);
        }

        /**
         * Failures are ignored, which leaves the config data null, as loadQpayConfig cleared it.
         */
        @Override
        public void failure(RetrofitError retrofitError) {
        }

        public void applyQpayConfig(RespQpayConfigBean respQpayConfigBean, Response response) {
            // An unsuccessful or empty response likewise leaves the config data at the null value
            // set earlier.
            if (respQpayConfigBean.isSucceed() && respQpayConfigBean.getData() != null) {
                owner.app.setQpayConfigData(respQpayConfigBean.getData());
            }
        }
    }
