/*
 * Builds HTTP clients for the app's network code. createHttpClient returns an Apache
 * DefaultHttpClient whose thread-safe connection manager sends http through plain sockets on port
 * 80 and https through a TrustingSslSocketFactory on port 443. openConnection opens a java.net
 * connection for a URL, and for https it first replaces the process-wide default SSL socket
 * factory of HttpsURLConnection, which every later HttpsURLConnection in the process picks up.
 * Both static methods are synchronized on the class, so they never run at the same time.
 * TrustAllManager is an X509TrustManager that hands each check to the platform's default trust
 * manager.
 */
package com.ixdevo.mach.android.util.c;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {

    /**
     * Any exception while building the socket factory, registry or manager, such as a TLS context
     * that cannot be created, falls through to a plain DefaultHttpClient that ignores params
     * entirely.
     */
    public static synchronized DefaultHttpClient createHttpClient(HttpParams params) {
        DefaultHttpClient client;
        try {
            TrustingSslSocketFactory sslFactory = new TrustingSslSocketFactory(TrustingSslSocketFactory.loadDefaultKeyStore());

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sslFactory, 443));

            // The same params object configures both the pooled connection manager and the client.
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();
        }

        return client;
    }

    /**
     * A fresh TLS context is built on every https call, and the scheme test ignores case, so HTTPS
     * matches too. Any URL whose handler returns a connection that is not an HttpURLConnection
     * fails the cast with ClassCastException.
     */
    public static synchronized HttpURLConnection openConnection(URL url) throws KeyManagementException, NoSuchAlgorithmException, IOException {
        HttpURLConnection urlConn;
        if (url.getProtocol().toLowerCase().equals("https")) {

            // Default trust managers and host name checks of the platform
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            // Set before opening so that the new connection takes this factory as its default.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            urlConn = (HttpsURLConnection) url.openConnection();
        } else {
            urlConn = (HttpURLConnection) url.openConnection();
        }
        return urlConn;
    }

    public static class TrustAllManager implements X509TrustManager {
        /**
         * Resolved once per instance; null when the platform offers no X509TrustManager or the
         * factory throws.
         */
        private final X509TrustManager platformDefault = defaultTrustManager();

        /**
         * Returns the first X509TrustManager of the default-algorithm factory; initialising it
         * with a null KeyStore selects the platform's system trust store.
         */
        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] xcs, String string) throws CertificateException {
            // With no platform manager, every client and server check fails instead of passing.
            if (platformDefault == null) {
                throw new CertificateException("No default trust manager available");
            }
            platformDefault.checkClientTrusted(xcs, string);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
            if (platformDefault == null) {
                throw new CertificateException("No default trust manager available");
            }
            platformDefault.checkServerTrusted(xcs, string);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array, never null, when no platform manager exists.
            return platformDefault == null ? new X509Certificate[0] : platformDefault.getAcceptedIssuers();
        }

    }

}
