package com.ixdevo.mach.android.util.net;

import java.util.concurrent.TimeUnit;

import okhttp3.ab;
import okhttp3.ae;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.v;

public class ApiFactory {

    private static ae httpClient;
    private static HttpLoggingInterceptor loggingInterceptor;
    private static retrofit2.a.a.a_2 callAdapterFactory;
    private static ab authInterceptor;

    private static v buildRetrofit(String baseUrl) {
        if (loggingInterceptor == null) {
            loggingInterceptor = new HttpLoggingInterceptor()
                    .a(HttpLoggingInterceptor.Level.NONE);
        }

        if (callAdapterFactory == null) {
            callAdapterFactory = retrofit2.a.a.a_2.a();
        }

        if (authInterceptor == null) {
            authInterceptor = new SessionInterceptor();
        }

        if (httpClient == null) {
            httpClient = new ae.a_2()
                    .a(loggingInterceptor)
                    .a(authInterceptor)
                    .b(20L, TimeUnit.SECONDS)
                    .a(20L, TimeUnit.SECONDS)
                    .c(20L, TimeUnit.SECONDS)
                    .a();
        }

        return new v.a_2()
                .a(httpClient)
                .a(baseUrl)
                .a(callAdapterFactory)
                .a();
    }

    public static ApiService createApi(String baseUrl) {
        synchronized (QpayRequestApi.class) {
            return buildRetrofit(baseUrl).a(ApiService.class);
        }
    }
}
