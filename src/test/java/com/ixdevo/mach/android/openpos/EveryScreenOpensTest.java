package com.ixdevo.mach.android.openpos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.common.SingleSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

// Every activity of the manifest opens for the logged-in seed merchant against the stand-in,
// without a crash or a missing resource.
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {

    /**
     * Screens that show what their caller hands them (a record, a bean, a reply kept in the
     * application) and are opened from that caller by the job tests.
     */
    private static final List<String> CALLER_STATE = Arrays.asList("AccountDetailActivity",
            "ApplicationQueryResultDetailActivity", "CardTransQueryResultDetailActivity",
            "ReadCardAndPasswordActivity", "ProblemDetialActivity", "ProblemListActivity",
            "QuickenLoansOrderActivity", "EquipmentDetailsActivity", "BCMBankCardDataActivity",
            "BankCardDetialActivity", "ScanPayHomeActivity", "RemainResultActivity", "WechatPayOpenActivity",
            "LoanOperatorServiceVerifyActivity");

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        CardPaymentJobsTest.login();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> crashes = new ArrayList<>();
        // no frames: the camera preview's frame callback would run for ever
        ShadowChoreographer.setPaused(true);
        for (ActivityInfo info : activities) {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            if (CALLER_STATE.contains(type.getSimpleName())) {
                continue;
            }
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            if (type == ADActivity.class) {
                intent.putExtra("ad_time", "3"); // the start-up ad's seconds
            } else if (type == SingleSelectActivity.class) {
                intent.putExtra("callFrom", 1); // the quick-loan form's first choice list
            }
            try {
                ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
                shadowOf(Looper.getMainLooper()).idle();
                screen.pause().stop(); // not destroyed: leaving the entry screens ends the process
            } catch (Throwable e) {
                StackTraceElement at = null;
                for (StackTraceElement frame : e.getStackTrace()) {
                    if (frame.getClassName().startsWith("com.ixdevo")) {
                        at = frame;
                        break;
                    }
                }
                crashes.add(info.name + ": " + e + " at " + at);
            }
        }
        // the screens' windows go while their frames are still pending, as the next test starts afresh
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        assertTrue(crashes.size() + " crashes:\n" + String.join("\n", crashes), crashes.isEmpty());
    }
}
