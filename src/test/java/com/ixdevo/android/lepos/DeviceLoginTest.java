/*
 * Tests a Device's login calls the way a screen makes them: through a ReflectInvokeThread that
 * posts its ApiResult to a handler on the main looper, which call then drains. The StandInServer
 * is started once for the class. Each test builds a new Device, logs the seed account in with an
 * MD5-hashed password and checks the reply's code and fields. Where a session comes back, the test
 * sets it on the device and makes a direct merchantBaseInfo call to see whether the server accepts
 * it.
 */
package com.ixdevo.android.lepos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdevo.mach.android.openpos.bean.OACMDMerchantBaseInfo;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.stub.server.StandInServer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A screen's server call: ReflectInvokeThread -> Device -> HTTP -> the stand-in, and back to the
// screen's handler on the main thread. The seed merchant is 13800138000 / Abc12345.
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest {

    private static final String USER = "13800138000";

    /**
     * Filled only by handler on the main looper; call reads its last element, so older replies
     * stay in the list but are never read again.
     */
    private final List<ApiResult> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The reflective thread puts its ApiResult in msg.obj; the cast assumes every message
            // on this handler carries one.
            received.add((ApiResult) msg.obj);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startShared();
    }

    @Test
    public void loginHandsTheScreenTheSessionAndMerchantOfTheServer() throws Exception {
        Device device = new Device();
        device.simSerialNumber = "device-login-test";
        // The device-level login runs first in this test; code 0 is the success code every
        // assertion here expects.
        assertEquals(0, call(device, "login", RuntimeEnvironment.getApplication()).getCode());

        ApiResult login = call(device, "userLogin", USER, md5("Abc12345"));

        assertTrue(login.isCommand("userLogin"));
        assertEquals(0, login.getCode());
        assertEquals("1000000001", login.getString("merchant_id"));
        assertEquals("测试便利店", login.getString("merchant_myself_name"));
        String session = login.getString("session_id");
        // The session has 32 characters, the same length as the made-up one below, so only the
        // server's knowledge of it can tell them apart.
        assertEquals(32, session.length());

        // the session is the server's: it opens the merchant's data, a made-up one does not
        device.setUserName(USER);
        device.setSessionID(session);
        OACMDMerchantBaseInfo info = (OACMDMerchantBaseInfo) device.merchantBaseInfo("", "").getBody();
        assertEquals("0", info.getC());
        device.setSessionID("0123456789abcdef0123456789abcdef");
        // A well-formed but unknown session gets -4010, the same code the logout test expects once
        // a session has ended.
        assertEquals(-4010, device.merchantBaseInfo("", "").getCode());
    }

    @Test
    public void wrongPasswordAndUnknownAccountGiveTheCodesTheLoginScreenHandles() throws Exception {
        Device device = new Device();
        assertEquals(-4016, call(device, "userLogin", USER, md5("Wrong123")).getCode());
        // A wrong password and an unknown phone number give two different codes, so the login
        // screen can tell the cases apart.
        assertEquals(-4015, call(device, "userLogin", "13900000000", md5("Abc12345")).getCode());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        Device device = new Device();
        String session = call(device, "userLogin", USER, md5("Abc12345")).getString("session_id");
        device.setUserName(USER);
        device.setSessionID(session);

        assertEquals(0, call(device, "userLogout").getCode());

        // The ended session is set again on purpose, so a refusal can only come from the server's
        // side.
        device.setSessionID(session);
        assertEquals(-4010, device.merchantBaseInfo("", "").getCode());
    }

    private ApiResult call(Device device, String command, Object... args) throws InterruptedException {
        ReflectInvokeThread thread = new ReflectInvokeThread(device, handler, command, args);
        thread.start();
        // join limits the wait to 30 s. The reply is read only after the main looper has run the
        // handler's message.
        thread.join(30000);
        // The worker thread only posts the message; idling the main looper runs handleMessage,
        // which appends the reply read on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        return received.get(received.size() - 1);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x restores leading zeros:
        // a digest starting with byte 0x0f gives "0f..." rather than "f...".
        return String.format("%032x", new BigInteger(1, digest));
    }
}
