/*
 * Turns the server's reply to a bind-card request into the next step on the card-binding screen. A
 * failed reply leads to one of three things: an auth-limit notice, a confirm dialog that hands
 * over to `SwipeRetryListener`, or a toast. A successful reply has its state string mapped to a
 * stage number, and that stage decides whether to bind the card, ask for a verification code, or
 * report an error. The original request is kept because its auth mode and phone number are needed
 * here, and `SwipeRetryListener` reads it later through this object.
 */
package com.ixdevo.mach.android.openpos.pay;

import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBindQpayBankCardBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.c.JsonCallback;

class BindCardResultCallback extends JsonCallback<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> {
	final QpayBindCardActivity activity;
	/**
	 * Kept so that both this callback and `SwipeRetryListener` can read the request's auth mode,
	 * phone number and full contents.
	 */
	final ReqBindQpayBankCardBean request;

	BindCardResultCallback(QpayBindCardActivity activity,
						   ReqBindQpayBankCardBean request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onResponse(ReqBoundQpayBankCardBean.BoundQpayBankCardItem bankCardItem) {
        if (!bankCardItem.isSucceed()) {
            // A one-element array is passed in so the auth-limit check can supply the text that is
            // then shown as `msg[0]`.
            final String[] msg = new String[1];
            if (bankCardItem.is4AuthLimitedByTimes(request.getAuth_mode(), msg)) {
                MessageUtils.showNoticeDialog(activity._this, "鉴权超限", msg[0], "知道了", null);
            } else if (bankCardItem.isNeedSwipeByErrCode()) {
                MessageUtils.showConfirmDialog(activity._this, "提示", "该信用卡非您本人，需完成1笔刷卡交易方可添加", new SwipeRetryListener(this));
            } else {
                MessageUtils.showPlainToast(activity._this, bankCardItem.getError_msg());
            }
        } else {
            int bindStage;
            // States are remapped before dispatch: "0"→3, "1"→0, "2"→1, "3"→2, "4"→4, and any
            // other value→-1. For example, state "3" becomes stage 2 and binds the card.
            switch (bankCardItem.getState()) {
                case "0":
                    bindStage = 3;
                    break;
                case "1":
                    bindStage = 0;
                    break;
                case "2":
                    bindStage = 1;
                    break;
                case "3":
                    bindStage = 2;
                    break;
                case "4":
                    bindStage = 4;
                    break;
                default:
                    bindStage = -1;
            }
            switch (bindStage) {
                case 2:
                    activity.bindCard(bankCardItem);
                    break;
                // Stages 0 and 1 (server states "1" and "2") both go to code verification, using
                // the returned bind id and the phone number from the request.
                case 0:
                case 1:
                    activity.startVerifyCodeActivity(bankCardItem.getBind_id(), request.getPhone_no());
                    break;
                // Stages 3, 4 and -1 (server states "0", "4" or any unknown value) all end up in
                // the activity's error handling.
                default:
                    activity.handleBindCardError(bankCardItem);
                    break;
            }
        }
    }

	@Override
	public void onError(int errorcode, String errmsg) {
		// Transport errors ignore the code and message and always show the same generic
		// network-error toast.
		MessageUtils.showPlainToast(activity._this, "网络异常");
	}
}
