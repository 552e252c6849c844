/*
 * OkHttp interceptor that logs each request's method and host before sending it, and logs the
 * failure message if sending throws. After the response arrives, it logs the HTTP code and the
 * length of the decoded body. It rebuilds the request from the request's own URL, which leaves the
 * request equivalent. It reads the body from a copy of the buffered source, so the caller still
 * receives the body unread.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.service;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 账单贷网络 request log实现
 */
final class BillLoanLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl cacheControl = request.url().newBuilder().build();
        request = request.newBuilder()
                .url(cacheControl)
                .build();

        request.body();

        String requestStartMessage = "--> " + request.method() + ' ' + request.url().host();
        // All output goes to Log.e with tag BillLoanNetWorkService.
        Log.e("BillLoanNetWorkService", "requestStartMessage:" + requestStartMessage);
        Response response;
        try {
            // The exception is logged and then rethrown, so the caller still sees the failure.
            response = chain.proceed(request);
        } catch (Exception ex) {
            Log.e("BillLoanNetWorkService", " chain.proceed failed:" + ex.getMessage());
            throw ex;
        }

        if (response != null) {
            ResponseBody responseBody = response.body();
            long contentLength = responseBody.contentLength();
            if (contentLength != -1) {
                String bodySize = contentLength + "-byte";
            }

            BufferedSource source = responseBody.source();
            // Loads the whole body into memory. The clone below reads a copy, leaving the original
            // buffer for the caller to consume.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();


            Charset charset = Charset.forName("UTF-8");
            // Decoded as UTF-8 whatever the response content type. Only the length of the text is
            // logged, never the text itself.
            String result = buffer.clone().readString(charset);

            StringBuilder builder = new StringBuilder();
            builder.append("method:").append(request.method()).append(";");
            builder.append("url:").append(request.url().host()).append(";");

            Log.e("BillLoanNetWorkService", "request info:" + builder.toString());

            Log.e("BillLoanNetWorkService", "resp http code" + response.code() + ";" +
                    "resp length:" + result.length());
        }

        return response;
    }
}
