/*
 * Builds Retrofit services for the PersonalLoanApi endpoints. The interceptors, call adapter
 * factory and a single OkHttpClient are created lazily on first use and kept in static fields, so
 * every service shares one client with 60-second read, connect and write timeouts. Each call to
 * createService still builds a new Retrofit for the base URL it is given.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.api;

import com.ixdevo.mach.android.util.net.QpayRequestApi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {

    private static OkHttpClient httpClient;
    private static HttpLoggingInterceptor httpLoggingInterceptor;
    private static Interceptor logInterceptor;
    private static RxJavaCallAdapterFactory callAdapterFactory;

    private static Retrofit createRetrofit(String url) {
        if (httpLoggingInterceptor == null) {
            // Level NONE makes this interceptor log nothing; LogInterceptor does the URL logging.
            httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        if (callAdapterFactory == null) {
            callAdapterFactory = RxJavaCallAdapterFactory.create();
        }
        if (logInterceptor == null) {
            logInterceptor = new LogInterceptor();
        }
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .addInterceptor(logInterceptor)
                    .readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build();
        }

        return new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(url)
                .addCallAdapterFactory(callAdapterFactory)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post) // callbacks on the main thread, as on Android
                .build();
    }

    public static PersonalLoanApi createService(String baseUrl) {
        // The lock covers the lazy null checks in createRetrofit, so two threads cannot both see a
        // null field and build separate clients.
        synchronized (QpayRequestApi.class) {
            Retrofit retrofit = createRetrofit(baseUrl);
            return retrofit.create(PersonalLoanApi.class);
        }
    }

}
