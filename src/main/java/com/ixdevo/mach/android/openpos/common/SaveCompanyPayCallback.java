/*
 * Retrofit callback that handles saving the company pay choice picked in SingleSelectActivity.
 * When error_code is "0", it stores the position in the application's QuickenLoansInfo, returns
 * the position and its COMPANY_PAY_WAY_OPTIONS label as a RESULT_OK result, and closes the screen.
 * A nonzero code shows error_msg, and a network failure shows a retry toast.
 */
package com.ixdevo.mach.android.openpos.common;

import android.app.Activity;
import android.content.Intent;

import com.ixdevo.mach.android.openpos.bean.DataResponseBean;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.c.ApiCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SaveCompanyPayCallback extends ApiCallback {
	final SingleSelectItemClickListener outer;
	final int position;

	SaveCompanyPayCallback(SingleSelectItemClickListener singleSelectItemClickListener, int pos) {
		this.outer = singleSelectItemClickListener;
		this.position = pos;
	}

	@Override
	public void success(Object result, Response response) {
		// result is cast to DataResponseBean; any other type would throw ClassCastException.
		handleSaveResult((DataResponseBean) result, response);
	}

	public void handleSaveResult(DataResponseBean data, Response response) {
		if (data.error_code.equalsIgnoreCase("0")) {
			outer.activity.closeProgressDialog();
			// The position is stored as text. For example, position 2 is saved as "2" and returned
			// with COMPANY_PAY_WAY_OPTIONS[2] under data.
			outer.activity.myApplication.getQuickenLoansInfo().setCompanyPayWay(String.valueOf(position));
			Intent returnIntent = new Intent();
			returnIntent.putExtra("position", position);
			returnIntent.putExtra("data", SingleSelectActivity.COMPANY_PAY_WAY_OPTIONS[position]);
			outer.activity.setResult(Activity.RESULT_OK, returnIntent);
			outer.activity._this.finish();
		} else {
			DialogUtil.showMessage(outer.activity._this, data.error_msg);
		}
	}

	@Override
	public void failure(RetrofitError retrofitError) {
		// A failed request closes the progress dialog and keeps the screen open so the user can
		// tap again.
		outer.activity.closeProgressDialog();
		DialogUtil.showToast(outer.activity._this, "保存失败，请重试...");
	}
}
