/*
 * Builds Retrofit LeposApi proxies whose adapters are configured from the static fields below.
 * Each createService variant sets the http.keepAlive system property to false, builds a new
 * RestAdapter, stores the proxy in apiService and returns it, so the last call's proxy is the one
 * kept. The no-argument form uses the default endpoint. The url forms first reject an empty or
 * non-http url. The other public methods only forward to these.
 */
package com.ixdevo.mach.android.util.c;

import android.text.TextUtils;

import com.ixdevo.android.lepos.Device;

import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.UrlConnectionClient;

public class ApiClient {

	public static String baseUrl = Device.QUICKEN_LOANS_ROOT;
	private static LeposApi apiService = null;
	/**
	 * Copied from baseUrl when the class loads, so later writes to the public baseUrl do not
	 * change the no-argument endpoint.
	 */
	private static String defaultEndpoint = baseUrl;

	/**
	 * Query parameter names that SessionInterceptor adds when a session is present.
	 */
	static String sessionIdParam = "sessionid";
	static String usernameParam = "username";

	static RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.NONE;

	/**
	 * One client, profiler and interceptor instance are shared by every adapter built here.
	 */
	static UrlConnectionClient client = new TimeoutUrlConnectionClient();

	static Profiler<Object> profiler = new NoopProfiler();

	static RequestInterceptor interceptor = new SessionInterceptor();

	public static LeposApi createService() {
		// Sets a process-wide system property, not one tied to this adapter.
		System.setProperty("http.keepAlive", "false");

		RestAdapter adapter = new RestAdapter.Builder().setClient(client)
				.setEndpoint(defaultEndpoint)
				.setLogLevel(logLevel).setLog(new AndroidLog("HttpManager"))
				.setRequestInterceptor(interceptor).build();

		// Guards this write of the shared apiService field.
		synchronized (ApiClient.class) {
			apiService = adapter.create(LeposApi.class);
		}
		return apiService;
	}

	public static LeposApi createService(String url) {
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			throw new IllegalArgumentException(
					"url may not be null and should start with http");
		}

		System.setProperty("http.keepAlive", "false");

		apiService = new RestAdapter.Builder().setClient(client)
				.setEndpoint(url)
				.setLogLevel(logLevel)
				.setLog(new AndroidLog("HttpManager"))
				.setProfiler(profiler)
				.setRequestInterceptor(interceptor)
				.build()
				.create(LeposApi.class);
		return apiService;
	}

	public static LeposApi createService(String url, int timeout) {
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			throw new IllegalArgumentException(
					"url may not be null and should start with http");
		}

		System.setProperty("http.keepAlive", "false");
		apiService = new RestAdapter.Builder().setClient(client)
				.setEndpoint(url)
				.setLogLevel(logLevel)
				.setProfiler(profiler)
				.setLog(new AndroidLog("HttpManager"))
				.build()
				.create(LeposApi.class);
		return apiService;
	}

	// The names the screens call: each is createService with the same arguments.
	public static LeposApi create(String url) {
		return createService(url);
	}

	public static LeposApi forHost(String url) {
		return createService(url);
	}

	public static LeposApi forBaseUrl(String url) {
		return createService(url);
	}

	public static LeposApi getService(String url) {
		return createService(url);
	}

	public static LeposApi getInstance(String url) {
		return createService(url);
	}

	public static LeposApi getInstance(String url, int timeout) {
		return createService(url, timeout);
	}

	public static LeposApi getInstance() {
		return createService();
	}

	public static LeposApi getDefault() {
		return createService();
	}

}
