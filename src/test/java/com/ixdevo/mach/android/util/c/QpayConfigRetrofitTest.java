/*
 * Runs the quick-pay settings request end to end against the server that StandInServer.startShared
 * starts. Device.userLogin signs in first, and the returned session id and user name go onto the
 * application's user info. The Retrofit service then fetches the config for the returned merchant
 * id. Results arrive through a callback into two fields, which queryQpayConfig polls while idling
 * the main looper.
 */
package com.ixdevo.mach.android.util.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.bean.qpaybean.RespQpayConfigBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.stub.server.StandInServer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// The login path's Retrofit call (LoginActivity.loadQpayConfig): the session that userLogin opened
// travels with the request and the stand-in answers with that merchant's quick-pay settings.
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class QpayConfigRetrofitTest {

    private static final String USER = "13800138000";

    /**
     * JUnit makes a new instance for each test, so both fields start null; the polling loop relies
     * on this.
     */
    private RespQpayConfigBean reply;
    private RetrofitError error;

    /**
     * Runs once before any test in this class, so both tests share one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startShared();
    }

    @Test
    public void qpayConfigIsTheSessionMerchants() throws Exception {
        // The password is sent as the lowercase hex MD5 of the plain text, built by md5 below.
        ApiResult login = new Device().userLogin(USER, md5("Abc12345"));
        MyApplication.getInstance().getUserInfo().setUserName(USER);
        // queryQpayConfig takes only the merchant id, so the session reaches the request through
        // this shared user info. Clearing it is what makes the second test's reply fail.
        MyApplication.getInstance().getUserInfo().setSessionId(login.getString("session_id"));

        queryQpayConfig(login.getString("merchant_id"));

        assertTrue(reply.isSucceed());
        assertTrue(reply.getData().isOpenFastpay());
        assertEquals("20000", reply.getData().getOnceAmount());
    }

    @Test
    public void withoutSessionNoConfig() throws Exception {
        MyApplication.getInstance().getUserInfo().setSessionId("");

        queryQpayConfig("1000000001");

        // The server still answers here, so success runs with an unsuccessful bean; a transport
        // failure would throw from queryQpayConfig instead.
        assertFalse(reply.isSucceed());
    }

    private void queryQpayConfig(String merchantId) throws InterruptedException {
        ApiClient.createService(Device.IXDEVO_WEB_HOST).queryQpayConfig(merchantId, new Callback<RespQpayConfigBean>() {
            @Override
            public void success(RespQpayConfigBean bean, Response response) {
                reply = bean;
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                error = retrofitError;
            }
        });
        // Retrofit runs the call on its own thread and hands the result to the main looper
        long end = System.currentTimeMillis() + 30000;
        // Polls every 20 ms for up to 30 s, and idle() runs the queued main-looper tasks where the
        // callback executes. If time runs out, the caller fails on the null reply.
        while (reply == null && error == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (error != null) {
            // Ends the test with the RetrofitError as cause, instead of a later failure on a null
            // reply.
            throw new AssertionError(error);
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive and %032x pads with leading zeros, so the result
        // always has 32 hex digits. For example, a digest whose first byte is 0x0a starts with 0a,
        // not a.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
