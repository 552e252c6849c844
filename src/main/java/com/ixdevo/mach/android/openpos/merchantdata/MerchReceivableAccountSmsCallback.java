/*
 * Retrofit callback for the verification-code request from MerchReceivableAccountActivity. Both
 * outcomes dismiss the loading dialog first. A successful result starts the countdown. A failed
 * result toasts the server's message, and a network error toasts a fixed network-error text.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import com.ixdevo.mach.android.openpos.bean.BankPhoneCheckCodeBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MerchReceivableAccountSmsCallback
implements Callback
{
  final MerchReceivableAccountActivity activity;

  MerchReceivableAccountSmsCallback(MerchReceivableAccountActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void success(Object body, Response response){
    handleCheckCodeResult((BankPhoneCheckCodeBean)body, response);
  }
  
  public void handleCheckCodeResult(BankPhoneCheckCodeBean result, Response response) {
    DialogUtil.dismissLoadingDialog();
    if (result.isSucceed()) {
        // The countdown starts only after the server reports success, so a rejected request starts
        // no countdown.
        activity.startCountdown();
    } else {
      MessageUtils.showPlainToast(activity._this, result.getMsg());
    }
  }
  
  @Override
  public void failure(RetrofitError error)
  {
    DialogUtil.dismissLoadingDialog();
    MessageUtils.showPlainToast(activity._this, "网络异常");
  }
}
