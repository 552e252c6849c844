/*
 * Builds Retrofit proxies of ApiService for a given base URL. The OkHttp client, its two
 * interceptors and the RxJava call adapter factory are created once, on first use, and kept in
 * static fields. Every proxy therefore shares one client, the same 20-second read, connect and
 * write timeouts, and the session query parameters. Only the Retrofit instance and its Gson
 * converter are new on each call, and callbacks of enqueued calls are delivered on the main
 * looper.
 */
package com.ixdevo.mach.android.util.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    private static OkHttpClient httpClient;
    private static HttpLoggingInterceptor loggingInterceptor;
    private static RxJavaCallAdapterFactory callAdapterFactory;
    private static Interceptor authInterceptor;

    private static Retrofit buildRetrofit(String baseUrl) {
        // The level is NONE, so this interceptor passes requests through without writing any
        // output.
        if (loggingInterceptor == null) {
            loggingInterceptor = new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        if (callAdapterFactory == null) {
            callAdapterFactory = RxJavaCallAdapterFactory.create();
        }

        if (authInterceptor == null) {
            authInterceptor = new SessionInterceptor();
        }

        if (httpClient == null) {
            // Interceptors run in the order they are added, so the logging one sees each request
            // before SessionInterceptor appends its query parameters.
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(authInterceptor)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .build();
        }

        return new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(callAdapterFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post) // callbacks on the main thread, as on Android
                .build();
    }

    public static ApiService createApi(String baseUrl) {
        // Holding this lock around the null checks keeps two threads from building separate
        // clients or interceptors at the same time.
        synchronized (QpayRequestApi.class) {
            return buildRetrofit(baseUrl).create(ApiService.class);
        }
    }
}
