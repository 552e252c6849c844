/*
 * Logs each outgoing request's URL with its query removed, then passes the request on with its URL
 * rebuilt unchanged.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.api;

import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request newRequest = chain.request();
        HttpUrl request = newRequest
                .url()
                .newBuilder()
                .build();
        // the query carries the session id, so it is left out of the log
        Log.d("LogInterceptor", request.newBuilder().query(null).build().toString());
        newRequest = newRequest.newBuilder()
                .url(request)
                .build();
        // The chain proceeds with the full URL, query included; only the log line drops it.
        return chain.proceed(newRequest);
    }
}
