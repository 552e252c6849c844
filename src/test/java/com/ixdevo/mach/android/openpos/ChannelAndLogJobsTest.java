package com.ixdevo.mach.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Jobs 101 and 102: the install channel and the logs the app reports to the stand-in.
@RunWith(RobolectricTestRunner.class)
public class ChannelAndLogJobsTest {

    @Test
    public void theStartReportsTheInstallChannelOfTheManifestForThisDevice() throws Exception {
        StandInServer.startShared();
        Platform platform = StandInServer.sharedPlatform();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000101");
        AppDriver.launch();
        assertEquals("0", platform.channelOf("860000000000101"));
    }
}
