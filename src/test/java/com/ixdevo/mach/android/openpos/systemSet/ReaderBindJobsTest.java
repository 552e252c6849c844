package com.ixdevo.mach.android.openpos.systemSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MachBindDevieItem;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.mach.GetLeposDeviceVolumeActivity;
import com.ixdevo.mach.android.openpos.mach.HardwareConfigActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoActivity;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

// Connecting and binding a reader from the keypad's guide; from the merchant tab's 设备配置,
// connecting and binding a found reader, binding one by its serial number, listing the bound readers and unbinding
// them; calibrating the audio-jack reader (from the older machine page).
@RunWith(RobolectricTestRunner.class)
public class ReaderBindJobsTest {

    @Test
    public void aReaderBoundBySerialNumberIsListedAndTheLoginPasswordUnbindsIt() throws Exception {
        Activity screen = openTraditionalPos();
        Platform platform = StandInServer.sharedPlatform();
        // Bound readers are kept per merchant id, so this id is the key for every platform check
        // below.
        String merchantId = platform.account("13800138000").merchant.merchantId;

        ((EditText) screen.findViewById(R.id.et_pos_sn)).setText("SN20261214");
        screen.findViewById(R.id.bt_bind_pos).performClick();
        AppDriver.settle(screen);
        // Both sides are checked: the platform's list for the merchant, and the screen's list,
        // whose first item is a MachBindDevieItem carrying the typed serial in getPinpad_id.
        assertEquals(Collections.singletonList("SN20261214"), platform.boundReaders(merchantId));
        ListView list = (ListView) screen.findViewById(R.id.lv_bind_devices);
        assertEquals("SN20261214", ((MachBindDevieItem) list.getItemAtPosition(0)).getPinpad_id());

        // A password with one extra character is refused, and the same serial is still the only
        // one bound.
        unbind(screen, "Abc12345x");
        assertEquals(Collections.singletonList("SN20261214"), platform.boundReaders(merchantId));

        // With the right password the platform's list empties and the screen's ListView shows no
        // rows either.
        unbind(screen, "Abc12345");
        assertTrue(platform.boundReaders(merchantId).isEmpty());
        assertEquals(0, list.getCount());
    }

    @Test
    public void withNoReaderConnectedTheKeypadGuidesToTheFoundReaderBindsItAndASecondTappedLaterUnderBluetoothIsBound() throws Exception {
        // The home activity is kept because the later half of the test opens 设备配置 from it instead
        // of logging in again.
        Activity home = CardPaymentJobsTest.login(false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A single bonded device with a reader-like name is set up; bonded readers are searched
        // first, so this is the one the guide connects.
        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(reader).setName("LP1051234");
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        Platform platform = StandInServer.sharedPlatform();
        String merchantId = platform.account("13800138000").merchant.merchantId;

        // the guide searches (bonded readers first), connects the one it found, reads its serial number and binds it
        Activity guide = CardPaymentJobsTest.collect(home, R.id.keyboard_8);
        // AppDriver runs the app until the adapter reports discovery, that is, until the guide has
        // started searching after its own delay.
        AppDriver.settleUntil(guide, adapter::isDiscovering); // after a pause of its own
        // Five seconds of main-looper time run out the search before its results are settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the search's end
        AppDriver.settle(guide);
        // Two seconds cover the 1.8 s success display, after which the guide moves on to the
        // card-reading screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the success shows for 1.8 s
        Activity screen = AppDriver.settle(guide);
        try {
            assertEquals(ReadCardAndPasswordActivity.class, screen.getClass());
            // The bound serial is the MAC with its colons dropped, 00:11:22:33:44:55 giving
            // 001122334455, while PosDevConfig keeps the MAC with colons.
            assertTrue(platform.boundReaders(merchantId).contains("001122334455"));
            assertEquals("00:11:22:33:44:55", PosDevConfig.getInstance().getBluetoothMac());

            // later, under 设备配置 → 蓝牙, a second paired reader tapped is the one bound
            BluetoothDevice second = adapter.getRemoteDevice("00:11:22:33:44:66");
            shadowOf(second).setName("LP1056666");
            // A LinkedHashSet keeps the bonded order: the first reader, then the second.
            shadowOf(adapter).setBondedDevices(new java.util.LinkedHashSet<>(java.util.List.of(reader, second)));
            Activity config = openHardwareConfig(home);
            config.findViewById(R.id.rl_device_pos_bluetooth).performClick();
            screen = AppDriver.settle(config);
            // Twelve seconds of looper time pass the end of the Bluetooth screen's search.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12)); // the search ends
            AppDriver.settle(screen);
            // Tapping the row with view id 10 brings up a confirmation whose text names the second
            // reader's serial after a full-width colon.
            screen.findViewById(10).performClick();
            AppDriver.settle(screen);
            assertTrue(String.join("\n", AppDriver.visibleTexts(screen)).contains("SN：001122334466"));
            // Confirming with buttonOk is what binds the reader on the platform.
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
            AppDriver.settle(screen);
            assertTrue(platform.boundReaders(merchantId).contains("001122334466"));
        } finally {
            // Both serials are unbound even when an assertion fails, so the shared platform starts
            // clean for other tests.
            platform.unbindReader(merchantId, "001122334455");
            platform.unbindReader(merchantId, "001122334466");
        }
    }

    @Test
    public void theBluetoothEntryOfTheHardwareMenuListsTheBoundReadersAndUnbindsOne() throws Exception {
        StandInServer.startShared();
        Platform platform = StandInServer.sharedPlatform();
        String merchantId = platform.account("13800138000").merchant.merchantId;
        // The binding is made on the platform directly, so the screen must load it from the
        // platform to list it.
        platform.bindReader(merchantId, "SN88");
        try {
            Activity config = openHardwareConfig();
            config.findViewById(R.id.rl_device_pos_bluetooth).performClick();
            Activity screen = AppDriver.settle(config);
            assertEquals(ChooseConnectTypeActivity.class, screen.getClass());
            // Bound readers are listed as "SN: " with an ASCII colon, unlike the full-width colon
            // in a found reader's confirmation.
            assertTrue(AppDriver.visibleTexts(screen).contains("SN: SN88"));

            // The control with view id 1 opens a password dialog; et_input takes the login
            // password and tv_right confirms.
            screen.findViewById(1).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.et_input)).setText("Abc12345");
            dialog.findViewById(R.id.tv_right).performClick();
            AppDriver.settle(screen);
            assertTrue(platform.boundReaders(merchantId).isEmpty());
            // After the unbind the listed text is gone from the screen as well as from the
            // platform.
            assertFalse(AppDriver.visibleTexts(screen).contains("SN: SN88"));
        } finally {
            platform.unbindReader(merchantId, "SN88");
        }
    }

    @Test
    public void theBluetoothEntryConnectsAFoundReaderAndBindsItWhenThePlatformHasItFree() throws Exception {
        StandInServer.startShared();
        Platform platform = StandInServer.sharedPlatform();
        String merchantId = platform.account("13800138000").merchant.merchantId;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:88");
        shadowOf(reader).setName("LP1058888");
        shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        try {
            Activity config = openHardwareConfig();
            config.findViewById(R.id.rl_device_pos_bluetooth).performClick();
            Activity screen = AppDriver.settle(config);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12)); // the search's end
            AppDriver.settle(screen);
            // The row with view id 0 is tapped here, where the only bonded device is the one
            // found.
            screen.findViewById(0).performClick();
            AppDriver.settle(screen);
            assertTrue(String.join("\n", AppDriver.visibleTexts(screen)).contains("SN：001122334488"));
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
            AppDriver.settle(screen);
            // A singleton list means no other test's reader may be left bound to this merchant.
            assertEquals(Collections.singletonList("001122334488"), platform.boundReaders(merchantId));
        } finally {
            platform.unbindReader(merchantId, "001122334488");
        }
    }

    @Test
    public void theAudioJackReadersCalibrationRecordsAndUploadsItsRecording() throws Exception {
        // External storage is reported mounted before the calibration screen runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CardPaymentJobsTest.login();
        Activity machine = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MachInfoActivity.class));
        machine.findViewById(R.id.relativeLayoutGetVolume).performClick();
        // The machine page's dialog has to be confirmed before GetLeposDeviceVolumeActivity opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        Activity screen = AppDriver.settle(machine);
        assertEquals(GetLeposDeviceVolumeActivity.class, screen.getClass());

        AppDriver.settle(screen);
        assertTrue(String.join("\n", AppDriver.visibleTexts(screen)).contains("传输完成"));
        // 3 s of 16-bit mono samples at 44.1 kHz
        Platform platform = StandInServer.sharedPlatform();
        // 3 × 44100 × 2 = 264,600 bytes are expected in the uploaded PCMSave.data.
        assertEquals(3 * 44100 * 2, platform.upload(platform.account("13800138000").merchant.merchantId, "PCMSave.data").length);
    }

    /** Taps the bound reader, types the login password and confirms. */
    private static void unbind(Activity screen, String password) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.lv_bind_devices);
        // performItemClick needs a row view, so one is built from the adapter for position 0; only
        // the first listed reader is ever unbound.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.common_dialog_input)).setText(password);
        dialog.findViewById(R.id.buttonOk).performClick();
        AppDriver.settle(screen);
    }

    /** From the home: the merchant tab, 设备配置, 传统POS机. */
    private static Activity openTraditionalPos() throws Exception {
        Activity config = openHardwareConfig();
        config.findViewById(R.id.rl_device_pos_tradition).performClick();
        Activity screen = AppDriver.settle(config);
        assertEquals(DeviceTraditonPOSActivity.class, screen.getClass());
        return screen;
    }

    /** From the home: the merchant tab, 设备配置. */
    private static Activity openHardwareConfig() throws Exception {
        return openHardwareConfig(CardPaymentJobsTest.login());
    }

    /**
     * Opens the merchant tab by dispatching a down and an up MotionEvent at (1, 1), 50 ms apart,
     * rather than performClick, then taps 设备配置 and returns the HardwareConfigActivity that opens.
     */
    private static Activity openHardwareConfig(Activity home) throws Exception {
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(R.id.MerchantInfo_rl);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.settle(home);
        home.findViewById(R.id.rl_deviceconfig).performClick();
        Activity config = AppDriver.settle(home);
        assertEquals(HardwareConfigActivity.class, config.getClass());
        return config;
    }
}
