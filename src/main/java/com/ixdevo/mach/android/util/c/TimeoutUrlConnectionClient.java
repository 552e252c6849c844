/*
 * Retrofit URL connection client that gives each connection it opens a 40-second connect timeout
 * (40 * 1000 ms) and leaves other settings unchanged.
 */
package com.ixdevo.mach.android.util.c;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

final class TimeoutUrlConnectionClient extends UrlConnectionClient {
    @Override protected HttpURLConnection openConnection(Request request) throws IOException {
        HttpURLConnection connection = super.openConnection(request);
        connection.setConnectTimeout(40 * 1000);
        return connection;
    }
}
