/*
 * Handles the reply to the sex save for SingleSelectActivity. Only an ApiResult tagged
 * doQuickenLoansSendCreditAndApply is processed. On error_code 0 the sex value from the response's
 * data object is stored in QuickenLoansInfo and the screen closes. A nonzero code shows error_msg,
 * and a null or empty response or a parse error shows a retry message.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

class SaveSexHandler extends Handler {

	final SingleSelectActivity activity;

	SaveSexHandler(SingleSelectActivity singleSelectActivity) {
		this.activity = singleSelectActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		ApiResult Tag = (ApiResult) msg.obj;

		if (Tag.matchesTag("doQuickenLoansSendCreditAndApply")) {
			DialogUtil.dismissProgressDialog();
			if (Tag.getRawResponse() != null && !Tag.getRawResponse().equals("")) {
				try {
					JsonHelper json = new JsonHelper(Tag.getRawResponse());
					if (json.getInt("error_code") == 0) {
						JSONObject jsonData = json.getObject("data");
						// The value saved is whatever the server echoes in data.sex, not the row
						// the user tapped.
						activity.myApplication.getQuickenLoansInfo().setSex(jsonData.getInt("sex"));
						activity._this.finish();
					} else {
						DialogUtil.showMessage(activity._this, json.getString("error_msg"));
					}
				} catch (JSONException e) {
					DialogUtil.showMessage(activity._this, "保存失败，请重试!");
					e.printStackTrace();
				}
			} else {
				DialogUtil.showMessage(activity._this, "保存失败，请重试!");
			}
		}

	}
}
