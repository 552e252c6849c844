/*
 * Base Retrofit callback whose success does nothing and whose failure logs the error. Given a
 * context, failure also dismisses the shared dialog and shows a fixed error string; if that
 * context is a BaseActivity, it closes its progress dialog too.
 */
package com.ixdevo.mach.android.util.c;

import android.content.Context;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.LogUtil2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ApiCallback<T> implements Callback<T> {

	private String tag = "CustomCallBack";

	/**
	 * Stays null with the no-argument constructor, so failure then only logs.
	 */
	Context context2;

	public ApiCallback() {
		super();
	}

	public ApiCallback(Context context) {
		super();
		this.context2 = context;
	}

	/**
	 * Empty by default; subclasses override it to use the parsed body.
	 */
	@Override
	public void success(T m, Response response) {

	}

	@Override
	public void failure(RetrofitError error) {
		LogUtil2.logInfo(tag, "error=" + error.toString());
		if (context2 != null) {
			LogUtil2.logInfo(tag, "error context is not null");
			CommonUtils.dismissDialog();
			CommonUtils.showMessage(context2,
					context2.getString(R.string.finance_get_response_error));
			if (context2 instanceof BaseActivity) {
				((BaseActivity) context2).closeProgressDialog();
			}
		} else {
			LogUtil2.logInfo(tag, "error context is  null");
		}

	}

}
