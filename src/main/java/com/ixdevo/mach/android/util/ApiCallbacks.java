package com.ixdevo.mach.android.util;

import com.ixdevo.mach.android.openpos.bean.BaseBean;

/**
 * The Retrofit 2 callback as the loan, help and bank-card screens name it:
 * ApiCallbacks.BaseResponseCallback is util.net.BaseResponseCallback (closes the progress dialog,
 * then onSucceed or onFailure(String)).
 */
public final class ApiCallbacks {

	private ApiCallbacks() {
	}

	public abstract static class BaseResponseCallback<T extends BaseBean>
			extends com.ixdevo.mach.android.util.net.BaseResponseCallback<T> {

		public BaseResponseCallback() {
			super();
		}
	}
}
