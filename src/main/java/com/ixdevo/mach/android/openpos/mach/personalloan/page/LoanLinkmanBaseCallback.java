/*
 * Handles the response to a submission made from LoanLinkmanActivity. A successful body makes the
 * activity run queryStatus. A refused body shows the server's error_msg, and a transport failure
 * shows the failure message.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class LoanLinkmanBaseCallback extends ApiCallbacks.BaseResponseCallback<BaseBean> {
  final LoanLinkmanActivity activity;

  LoanLinkmanBaseCallback(LoanLinkmanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSucceed(Response<BaseBean> response) {
    try {
      BaseBean bean = response.body();
      if(bean != null && bean.isSucceed()) {
        this.activity.queryStatus();
      } else {
        // If the body is null, this read throws, and the catch shows the fixed retry message
        // instead.
        MessageUtils.showError(this.activity.context, "" + bean.getError_msg());
      }
    } catch (Exception e) {
      MessageUtils.showError(this.activity.context, "联系人认证失败，请重试！");
    }

  }

  @Override
  public void onFailure(String message) {
    MessageUtils.showFailure(this.activity.context, message);
  }
}
