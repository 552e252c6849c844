/*
 * Retrofit callback that handles saving the housing loan choice from SingleSelectActivity. When
 * error_code is "0", it closes the progress dialog, stores the position as text in
 * QuickenLoansInfo, and finishes with RESULT_OK but no extras. A nonzero code shows error_msg, and
 * a network failure closes the dialog and shows a retry toast.
 */
package com.ixdevo.mach.android.openpos.common;

import android.app.Activity;

import com.ixdevo.mach.android.openpos.bean.DataResponseBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.c.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SaveHousingLoanCallback extends ApiCallback {
	final SingleSelectItemClickListener outer;
	final int position;

	SaveHousingLoanCallback(SingleSelectItemClickListener singleSelectItemClickListener, int pos) {
		this.outer = singleSelectItemClickListener;
		this.position = pos;
	}

	@Override
	public void success(Object result, Response response) {
		handleSaveResult((DataResponseBean) result, response);
	}

	public void handleSaveResult(DataResponseBean data, Response response) {
		if (data.error_code.equalsIgnoreCase("0")) {
			outer.activity.closeProgressDialog();
			// Position 0, for example, is stored as "0".
			outer.activity.myApplication.getQuickenLoansInfo().setHousingLoan(String.valueOf(position));
			outer.activity.setResult(Activity.RESULT_OK);
			outer.activity._this.finish();
		} else {
			DialogUtil.showMessage(outer.activity._this, data.error_msg);
		}
	}

	@Override
	public void failure(RetrofitError retrofitError) {
		outer.activity.closeProgressDialog();
		DialogUtil.showToast(outer.activity._this, "保存失败，请重试...");
	}
}
