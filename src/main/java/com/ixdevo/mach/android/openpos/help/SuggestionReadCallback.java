/*
 * Handles the mark-as-read response sent after a suggestion detail is shown. It dismisses the
 * loading dialog that the detail request opened, on both failure and success, and shows a toast on
 * failure.
 */
package com.ixdevo.mach.android.openpos.help;

import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class SuggestionReadCallback
  extends BaseResponseCallback<BaseBean>
{
  final SuggestionDetialActivity activity;
  
  SuggestionReadCallback(SuggestionDetialActivity suggestionDetialActivity)
  {
    this.activity = suggestionDetialActivity;
  }
  
  @Override
  public void onFailure(String msg)
  {
    DialogUtil.dismissLoading();
    MessageUtils.showDefaultToast(this.activity._this, msg);
  }
  
  @Override
  public void onSucceed(Response<BaseBean> response)
  {
    DialogUtil.dismissLoading();
    try
    {
      // Only an exception here, for example from a null body, leads to the fixed error toast; an
      // unsuccessful flag shows nothing.
      response.body().isSucceed();
      return;
    }
    catch (Exception e)
    {
      MessageUtils.showPlainToast(this.activity._this, "请求异常！");
    }
  }
}
