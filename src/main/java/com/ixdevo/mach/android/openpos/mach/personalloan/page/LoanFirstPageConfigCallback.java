/*
 * Handles the page configuration response for LoanFirstPageActivity. When the body carries data,
 * it saves two authentication flags through LoanAuthPrefs and then opens LoanBasicInfoActivity, so
 * the flags are stored before that page starts. A refused request shows the server's error_msg in
 * a dialog. Any other outcome shows the generic response-error string.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.PageConfigBean;
import com.ixdevo.mach.android.openpos.mach.personalloan.util.LoanAuthPrefs;
import com.ixdevo.mach.android.util.ApiCallbacks;
import com.ixdevo.mach.android.util.DialogUtil;

import retrofit2.Response;

class LoanFirstPageConfigCallback extends ApiCallbacks.BaseResponseCallback<PageConfigBean> {
  final LoanFirstPageActivity activity;

  LoanFirstPageConfigCallback(LoanFirstPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSucceed(Response<PageConfigBean> response) {
    PageConfigBean bean = response.body();
    // A missing body, or a body marked successful that has no data, gets the generic error rather
    // than a server message, so the getData calls below never run on null.
    if(bean == null || (bean.isSucceed() && bean.getData() == null)) {
      DialogUtil.showMessage(this.activity.context, this.activity.getString(R.string.finance_get_response_error));
      return;
    }
    if(bean.isSucceed()) {
      // Only the value 1 counts as needed. For example, 0 or 2 stores false.
      LoanAuthPrefs.setNeedContactAuth(this.activity.context, bean.getData().getNeedContatcAuth() == 1);
      LoanAuthPrefs.setNeedMobileAuth(this.activity.context, bean.getData().getNeedMobileAuth() == 1);
      this.activity.startActivity(this.activity.context, LoanBasicInfoActivity.class);
    } else {
      DialogUtil.showMessage(this.activity.context, bean.getError_msg());
    }

  }

  @Override
  public void onFailure(String message) {
    DialogUtil.showMessage(this.activity.context, this.activity.getString(R.string.finance_get_response_error));
  }
}
