package com.ixdevo.mach.android.util.net;

import com.ixdevo.mach.android.openpos.MyApplication;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ah;
import okhttp3.am;

// Adds the current user name and session id as query parameters to every request.
final class SessionInterceptor implements ab {
    @Override
    public am a(ab.a_2 chain) throws IOException {
        ah request = chain.a();
        aa requestBody = request.a().o()
                .a("username", MyApplication.getInstance().getUserInfo().getUsername())
                .a("sessionid", MyApplication.getInstance().getUserInfo().getSessionId()).c();
        return chain.a(request.e().a(requestBody).a());
    }
}
