/*
 * Handles the suggestion-detail response for SuggestionDetialActivity, carrying the requested id
 * so that a detail, once shown, can be marked read.
 */
package com.ixdevo.mach.android.openpos.help;

import com.ixdevo.mach.android.openpos.bean.SuggestionDetialBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.BaseResponseCallback;

import retrofit2.Response;

class SuggestionDetialCallback extends BaseResponseCallback<SuggestionDetialBean> {
  final SuggestionDetialActivity activity;
  final String suggestionId;

  SuggestionDetialCallback(SuggestionDetialActivity activity, String suggestionId) {
    super();
    this.activity = activity;
    this.suggestionId = suggestionId;
  }

  @Override
  public void onFailure(String s) {
    DialogUtil.dismissLoading();
    MessageUtils.showDefaultToast(this.activity._this, s);
  }

  @Override
  public void onSucceed(Response<SuggestionDetialBean> response) {
    try {
      SuggestionDetialBean bean = response.body();
      if (bean.isSucceed()) {
        if (bean.getData() != null) {
          // On this path the loading dialog stays open: showDetail runs first, then markRead,
          // whose callback dismisses the dialog.
          this.activity.showDetail(bean.getData());
          this.activity.markRead(this.suggestionId);
        } else {
          DialogUtil.dismissLoading();
        }
      } else {
        DialogUtil.dismissLoading();
        MessageUtils.showPlainToast(this.activity._this, bean.getError_msg());
      }
      return;
    } catch (Exception e) {
      DialogUtil.dismissLoading();
      MessageUtils.showPlainToast(this.activity._this, "请求异常！");
    }
  }
}
