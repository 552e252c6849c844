/*
 * Handles the application status fetched for LoanIdCardActivity. On a successful body it stores
 * the status through myApplication.setLoanStatus and opens LoanBankCardActivity. Otherwise it
 * shows the server's error_msg, and a transport failure shows the failure text.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.mach.personalloan.bean.LoanStatusResponse;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.MessageUtils;

import retrofit2.Response;

class LoanIdCardStatusCallback extends ApiCallbacks.BaseResponseCallback<LoanStatusResponse> {
  final LoanIdCardActivity activity;

  LoanIdCardStatusCallback(LoanIdCardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSucceed(Response<LoanStatusResponse> response) {
    try {
      LoanStatusResponse status = response.body();
      if(status != null && status.isSucceed()) {
        // The status is stored before navigation, so it is already in place when the next page
        // starts.
        this.activity.myApplication.setLoanStatus(status);
        this.activity.startActivity(this.activity.context, LoanBankCardActivity.class);
      } else {
        // If the body is null, this read throws and the catch shows the fixed retry message, so no
        // navigation happens.
        MessageUtils.showError(this.activity.context, "" + status.getError_msg());
      }
    } catch (Exception e) {
      MessageUtils.showError(this.activity.context, "获取申请状态失败，请重试！");
    }

  }

  @Override
  public void onFailure(String message) {
    MessageUtils.showFailure(this.activity.context, message);
  }
}
