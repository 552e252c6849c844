/*
 * Handles the response to a submission made from LoanIdCardActivity. The loading dialog is
 * dismissed first in every outcome, including transport failure. A successful body triggers
 * queryStatus to fetch the application status. A refused body shows its error_msg.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class LoanIdCardBaseCallback extends ApiCallbacks.BaseResponseCallback<BaseBean> {
  final LoanIdCardActivity activity;

  LoanIdCardBaseCallback(LoanIdCardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSucceed(Response<BaseBean> response) {
    DialogUtil.dismissLoading();

    try {
      BaseBean bean = response.body();
      if(bean != null && bean.isSucceed()) {
        this.activity.queryStatus();
      } else {
        // If the body is null, reading error_msg throws, and the catch below shows its fixed retry
        // message instead.
        MessageUtils.showError(this.activity.context, "" + bean.getError_msg());
      }
    } catch (Exception e) {
      MessageUtils.showError(this.activity.context, "联系人认证失败，请重试！");
    }

  }

  @Override
  public void onFailure(String message) {
    DialogUtil.dismissLoading();
    MessageUtils.showFailure(this.activity.context, message);
  }
}
