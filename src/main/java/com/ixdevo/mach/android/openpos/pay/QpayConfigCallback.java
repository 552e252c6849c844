/*
 * Receives the quick-pay config requested by PayLauncher.refreshQpayConfig and stores its data in
 * the application, but only when the response succeeded and has data. On failure or an
 * unsuccessful reply nothing is stored, so the config cleared before the request stays null.
 */
package com.ixdevo.mach.android.openpos.pay;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayConfigBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class QpayConfigCallback implements Callback<RespQpayConfigBean> {

    final MyApplication application;

    QpayConfigCallback(MyApplication application) {
        this.application = application;
    }

    @Override
    public void success(RespQpayConfigBean respQpayConfigBean, Response response) {

        saveQpayConfig(respQpayConfigBean, response);
    }

    public void saveQpayConfig(RespQpayConfigBean qpayConfigBean, Response response) {
        // 保存快捷支付属性文件
        if (qpayConfigBean.isSucceed()
                && qpayConfigBean.getData() != null) {

            application.setQpayConfig(qpayConfigBean.getData());
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {

    }
}
