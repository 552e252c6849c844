package com.ixdevo.mach.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixdevo.mach.android.crash.CrashHandler;
import com.ixdevo.mach.android.util.LogManager;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The install channel and the logs the app reports to the stand-in.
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

    @Test
    public void aCrashUploadsTheUsageLogOfTheAppToThePlatform() throws Exception {
        StandInServer.startShared();
        Platform platform = StandInServer.sharedPlatform();
        int before = platform.logs("open_app_by_click").size();
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("welcome_pager_is_displayed", true).putString("user_name", "13800138000").apply();
        Activity home = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), OpenPosActivity.class));
        // The crash handler passes the crash on to the handler before it, the platform's.
        assertEquals("测试崩溃", crashInAWorker().get(0).getMessage());
        assertTrue(home.isFinishing());

        // Android starts the upload service when the alarm the crash handler set goes off.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Intent upload = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildService(LogManager.LogUploadService.class, upload).create().startCommand(0, 1);
        AppDriver.settle(home);
        List<Map<String, String>> rows = platform.logs("open_app_by_click");
        assertEquals(before + 1, rows.size());
        assertEquals("13800138000", rows.get(rows.size() - 1).get("uname"));
        assertEquals("0", rows.get(rows.size() - 1).get("channel_name"));
    }

    @Test
    public void aCrashWithNoScreenOpenIsStillPassedOnToTheHandlerBefore() throws Exception {
        BaseActivity.activityList = null; // no screen opened yet, as at the start of the process
        assertEquals("测试崩溃", crashInAWorker().get(0).getMessage());
    }

    /** Installs the crash handler over one that records, crashes a worker thread and returns what reached the one before. */
    private static List<Throwable> crashInAWorker() throws Exception {
        List<Throwable> passedOn = new java.util.ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("测试崩溃");
        });
        worker.start();
        worker.join();
        return passedOn;
    }
}
