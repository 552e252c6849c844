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
  public void success(Object paramObject, Response paramResponse){
    handleCheckCodeResult((BankPhoneCheckCodeBean)paramObject, paramResponse);
  }
  
  /**
   * The loading dialog is closed on every success path before the result is read. The countdown
   * starts only when the server reports success.
   */
  public void handleCheckCodeResult(BankPhoneCheckCodeBean paramBankPhoneCheckCodeBean, Response paramResponse) {
    DialogUtil.dismissLoadingDialog();
    if (paramBankPhoneCheckCodeBean.isSucceed()) {
        activity.startCountdown();
    } else {
      MessageUtils.showPlainToast(activity._this, paramBankPhoneCheckCodeBean.getMsg());
    }
  }
  
  @Override
  public void failure(RetrofitError paramRetrofitError)
  {
    DialogUtil.dismissLoadingDialog();
    // Network failures show a fixed message, because no server message is available.
    MessageUtils.showPlainToast(activity._this, "网络异常");
  }
}
