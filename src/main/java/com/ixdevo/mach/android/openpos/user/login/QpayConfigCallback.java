/*
 * Retrofit callback for the quick-pay config request that loadQpayConfig starts. It stores the
 * data only when the response reports success and carries data.
 */
package com.ixdevo.mach.android.openpos.user.login;

import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayConfigBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class QpayConfigCallback implements Callback<RespQpayConfigBean> {

  private final LoginActivity activity;

  QpayConfigCallback(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void success(RespQpayConfigBean respBean, Response response) {
    if (respBean.isSucceed() && respBean.getData() != null) {
      activity.myApplication.setQpayConfig(respBean.getData());
    }
  }

  /**
   * On failure the config stays null, because loadQpayConfig cleared it before sending the
   * request.
   */
  @Override
  public void failure(RetrofitError retrofitError) {
    //nothing to do
  }
}
