/*
 * Builds the Retrofit service for the bill loan host. The OkHttp client and its interceptors are
 * created once and kept in static fields. getApiService still builds a new Retrofit instance and
 * API proxy on every call, all sharing that one client. Responses are decoded with Gson, calls can
 * be adapted to RxJava, and callbacks are delivered on the main thread.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.service;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 账单贷Service构建相关实现
 */
public class BillLoanServiceFactory {
    private static OkHttpClient httpClient;
    private static RxJavaCallAdapterFactory rxCallAdapterFactory;
    private static Interceptor logInterceptor;

    private static HttpLoggingInterceptor loggingInterceptor;


    private static Retrofit createRetrofit(String url) {
        if (loggingInterceptor == null) {
            // Level NONE makes this interceptor pass traffic through without logging;
            // BillLoanLogInterceptor does the actual logging.
            loggingInterceptor = new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        if (rxCallAdapterFactory == null) {
            rxCallAdapterFactory = RxJavaCallAdapterFactory.create();
        }
        if (logInterceptor == null) {
            logInterceptor = new BillLoanLogInterceptor();
        }
        // Built only once, so the 60-second read, connect and write timeouts apply to every
        // service created later.
        if(httpClient == null) {
            httpClient = new OkHttpClient
                    .Builder()
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(logInterceptor)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build();
        }

        // A new Retrofit and Gson converter are made on each call, while the client above is
        // reused.
        return new Retrofit
                .Builder()
                .client(httpClient)
                .baseUrl(url)
                .addCallAdapterFactory(rxCallAdapterFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post) // callbacks on the main thread, as on Android
                .build();
    }

    public static BillLoanApi getApiService() {
        // Locks on another class's monitor, so this setup is serialized with any code that
        // synchronizes on that class. The lazy static fields rely on this lock.
        synchronized (com.ixdevo.mach.android.util.net.QpayRequestApi.class) {
            return createRetrofit(BillLoanUrls.HOST).create(BillLoanApi.class);
        }
    }
}
