package com.ixdevo.mach.android.util.net;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CommonUtils;
import com.ixdevo.mach.android.util.LogUtil2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A Retrofit 1 callback that hands the screen the reply as an ApiResult: the code and message of
 * a BaseBean reply (error_code, error_msg), its text fields as values and the bean as the body
 * (getObj). The reply closes the progress dialog; a failed request shows the network error and does
 * not reach doWork.
 */
public abstract class ApiCallback<T> implements Callback<T> {

	protected final Context context;

	public ApiCallback(Context context) {
		this.context = context;
	}

	@Override
	public void success(T bean, Response response) {
		ApiResult result;
		if (bean == null) {
			result = new ApiResult(-998);
		} else {
			result = new ApiResult(new Gson().toJson(bean));
			result.parseBody(bean.getClass());
		}
		CommonUtils.dismissDialog();
		doWork(result);
	}

	@Override
	public void failure(RetrofitError error) {
		LogUtil2.logInfo("ApiCallback", "error=" + error);
		if (context != null) {
			CommonUtils.dismissDialog();
			CommonUtils.showMessage(context, context.getString(R.string.finance_get_response_error));
		}
	}

	protected abstract void doWork(ApiResult result);
}
