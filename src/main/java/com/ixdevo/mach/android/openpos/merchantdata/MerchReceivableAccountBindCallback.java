/*
 * Retrofit callback for a request from MerchReceivableAccountActivity that holds the merchant data
 * to submit next. A successful result passes that data to submitMerchantData, and a failed result
 * toasts the server's message. A network failure toasts a fixed network-error text.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import com.ixdevo.mach.android.openpos.bean.BankPhoneCheckCodeBean;
import com.ixdevo.mach.android.openpos.bean.MerchantDataBean;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class MerchReceivableAccountBindCallback
  implements Callback
{
  final MerchantDataBean merchantData;
  final MerchReceivableAccountActivity activity;
  
  MerchReceivableAccountBindCallback(MerchReceivableAccountActivity merchReceivableAccountActivity, MerchantDataBean merchDatabean)
  {
    this.activity = merchReceivableAccountActivity;
    this.merchantData = merchDatabean;
  }
  
  @Override
  public void success(Object body, Response response)
  {
    handleBindResult((BankPhoneCheckCodeBean)body, response);
  }
  
  public void handleBindResult(BankPhoneCheckCodeBean bean, Response response)
  {
    // Submission is chained here, so the merchant data is sent only after this request reports
    // success.
    if (bean.isSucceed()) {
        activity.submitMerchantData(this.merchantData);
    } else {
      MessageUtils.showPlainToast(activity._this, bean.getMsg());
    }
  }
  
  @Override
  public void failure(RetrofitError error)
  {
    MessageUtils.showPlainToast(activity._this, "网络异常");
  }
}
