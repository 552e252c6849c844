package com.ixdevo.mach.android.util.c;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Host name verifier that applies the platform's default host name checks.
 */
final class AllowAllHostnameVerifier implements HostnameVerifier
{
        @Override
        public boolean verify(final String hostname, final SSLSession session)
        {
                // The default is read on every call, so a later setDefaultHostnameVerifier takes
                // effect here.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
}
