/*
 * Retrofit interceptor that reads the current user's session id and username from the application
 * on every request.
 */
package com.ixdevo.mach.android.util.c;

import android.text.TextUtils;

import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.util.LogUtil2;

import retrofit.RequestInterceptor;

final class SessionInterceptor implements RequestInterceptor {

	public void intercept(RequestFacade request) {
		String sessId = MyApplication.getInstance().getUserInfo().getSessionId();
		String username = MyApplication.getInstance().getUserInfo().getUsername();
		// The raw session id is logged only when it is empty; any non-empty id is logged as ***.
		LogUtil2.logInfo("HttpManager", "sessId=" + (TextUtils.isEmpty(sessId) ? sessId : "***") + "username="
				+ username);

		// If either value is empty, the request goes out with no Accept header and no session
		// parameters.
		if ((!TextUtils.isEmpty(sessId)) && (!TextUtils.isEmpty(username))) {
			request.addHeader("Accept", "application/json");
			request.addQueryParam(ApiClient.sessionIdParam, sessId);
			request.addQueryParam(ApiClient.usernameParam, username);
		}
	}
}
