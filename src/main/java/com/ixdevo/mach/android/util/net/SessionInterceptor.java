/*
 * OkHttp application interceptor that ApiFactory installs on the shared client, so every
 * ApiService call passes through it.
 */
package com.ixdevo.mach.android.util.net;

import com.ixdevo.mach.android.openpos.MyApplication;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Adds the current user name and session id as query parameters to every request.
final class SessionInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The values are read from the application's user info on each request, so a new login
        // takes effect without rebuilding the client. addQueryParameter appends, so any username
        // or sessionid already in the URL stays alongside the new one.
        HttpUrl requestBody = request.url().newBuilder()
                .addQueryParameter("username", MyApplication.getInstance().getUserInfo().getUsername())
                .addQueryParameter("sessionid", MyApplication.getInstance().getUserInfo().getSessionId()).build();
        return chain.proceed(request.newBuilder().url(requestBody).build());
    }
}
