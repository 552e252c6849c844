/*
 * Checks printing under Robolectric: a card payment's slip printed again from its order detail,
 * O2O orders pushed by broadcast and printed at once or queued, and the print settings with their
 * test page. Printing is set up by writing the UserInfo preferences directly. A ReceiptPrinter
 * reads what the app writes to the Robolectric Bluetooth socket at the PRINTER address. socket()
 * enables Bluetooth and resets the scanner and the shadow devices before each new socket, so the
 * printer is served on a fresh socket. After each test the card is removed, the scanner reset and
 * the latest dialog dismissed.
 */
package com.ixdevo.mach.android.openpos.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ixdevo.mach.android.openpos.AppDriver;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.MyApplication;
import com.ixdevo.mach.android.openpos.common.CardPaymentJobsTest;
import com.ixdevo.mach.android.openpos.mach.HardwareConfigActivity;
import com.ixdevo.mach.android.openpos.order.OrderDetailActivity;
import com.ixdevo.mach.android.openpos.systemSet.SystemPrintSetActivity;
import com.ixdevo.mach.android.util.print.BluetoothScanner;
import com.ixdevo.stub.device.ReceiptPrinter;
import com.ixdevo.stub.server.Platform;
import com.ixdevo.stub.server.StandInServer;
import com.kyleduo.switchbutton.SwitchButton;
import com.pos.sdk.TestCard;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The sales slip and the pushed O2O orders printed on a Bluetooth or GPRS printer,
// and the printer settings with their test print, against the stand-in and a printer stand-in.
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {

    /**
     * The only printer address used: printing() stores it and socket() connects to it, so the two
     * agree.
     */
    private static final String PRINTER = "66:55:44:33:22:11";

    private Platform platform;
    /**
     * The login account's merchant; its id keys the orders, the pushes and the GPRS printer.
     */
    private Platform.Merchant merchant;

    @Before
    public void startServer() throws Exception {
        StandInServer.startShared();
        platform = StandInServer.sharedPlatform();
        merchant = platform.account("13800138000").merchant;
    }

    @After
    public void closeTheLink() {
        TestCard.remove();
        BluetoothScanner.reset();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Test
    public void aPaymentsSlipIsPrintedOnTheBluetoothPrinterFromItsDetail() throws Exception {
        Activity home = CardPaymentJobsTest.login();
        CardPaymentJobsTest.insertCard(CardPaymentJobsTest.PIN_BLOCK);
        CardPaymentJobsTest.sign(CardPaymentJobsTest.collect(home, R.id.keyboard_4, R.id.keyboard_5));
        Platform.Order order = platform.order(merchant.merchantId, MyApplication.getInstance().getTradeInfo().getBatchNo());
        ReceiptPrinter printer = pairedPrinter();
        printing(true, "1");

        tab(home);
        home.findViewById(R.id.rl_TransactionManager).performClick();
        Activity trades = AppDriver.settle(home);
        RecyclerView list = (RecyclerView) trades.findViewById(R.id.recyclerView);
        // Walks the laid-out rows until one shows the payment's pay order id, then clicks that
        // row.
        for (int row = 0;; row++) { // this payment's row
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            TextView id = (TextView) item.findViewById(R.id.tv_odid);
            if (id != null && id.getText().toString().contains(order.payOrderId)) {
                item.findViewById(R.id.rl_root).performClick();
                break;
            }
        }
        Activity detail = AppDriver.settle(trades);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        detail.findViewById(R.id.bt_order_more).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0); // 打印凭证
        AppDriver.settle(detail);

        List<String> slip = lastSlip(printer);
        assertTrue(slip.contains("商户名称: 测试便利店"));
        assertTrue(slip.contains("卡号: 622202******0123"));
        // The amount line is built from the order's hundredths: 4505 gives "RMB 45.05", %02d
        // keeping the zero.
        assertTrue(slip.contains(String.format("金额: RMB %d.%02d", order.amount / 100, order.amount % 100)));
        assertTrue(AppDriver.visibleTexts(detail).contains("打印成功"));
    }

    @Test
    public void aPushedShopOrderIsPrintedAtOnceOnTheBluetoothPrinterAndTheGprsPrinter() throws Exception {
        Activity home = CardPaymentJobsTest.login();
        ReceiptPrinter printer = pairedPrinter();
        ReceiptPrinter gprs = platform.bindGprsPrinter(merchant);
        // Slips already on the GPRS printer are counted first, so only the new ones are compared.
        int gprsSlips = gprs.slips().size();
        printing(true, "1");
        // The GPRS flag is set in the same preferences as the Bluetooth settings.
        prefs().edit().putBoolean("gprsprintopened", true).apply();

        Platform.Order order = platform.orderInShop(merchant, 3680, "宫保鸡丁 x1，米饭 x2", "李先生", "13900001111", "北京市东城区测试路2号");
        deliver(home, platform.pushShopOrder(merchant, order));

        List<String> slip = lastSlip(printer);
        assertTrue(slip.contains("测试便利店"));
        assertTrue(slip.contains("订单号: " + order.payOrderId));
        assertTrue(slip.contains("宫保鸡丁 x1，米饭 x2"));
        // 3680 hundredths shows as 36.80.
        assertTrue(slip.contains("订单金额: 36.80"));
        assertTrue(slip.contains("地址: 北京市东城区测试路2号"));
        List<List<String>> paper = gprs.slips();
        assertEquals(gprsSlips + 2, paper.size()); // the app asks for two copies
        assertTrue(paper.get(paper.size() - 1).contains("订单号: " + order.payOrderId));
        assertEquals("", prefs().getString("13800138000_o2o_orders", "")); // the queue is printed
    }

    @Test
    public void withAutoPrintOffAPushedOrderWaitsInTheQueueUnprinted() throws Exception {
        Activity home = CardPaymentJobsTest.login();
        ReceiptPrinter printer = pairedPrinter();
        printing(true, "1");
        prefs().edit().putBoolean("o2oorderautoprintopened", false).apply();

        Platform.Order order = platform.orderInShop(merchant, 1200, "奶茶 x2", "王女士", "13900002222", "北京市东城区测试路3号");
        deliver(home, platform.pushShopOrder(merchant, order));

        assertTrue(printer.slips().isEmpty());
        // The queue entry joins the pay order id and the merchant id with an underscore.
        assertEquals(order.payOrderId + "_" + merchant.merchantId, prefs().getString("13800138000_o2o_orders", ""));
    }

    @Test
    public void aPrinterThatDoesNotAnswerIsReportedAndTheBoxPrintsOnTheReader() throws Exception {
        Activity settings = printSettings();
        // No ReceiptPrinter serves this closed socket, so the app's connection fails.
        socket().close(); // the printer is off: its link does not open
        printing(true, "1");
        settings.findViewById(R.id.bt_test_print).performClick();
        AppDriver.settle(settings);
        // The connection failure is reported as a toast.
        assertEquals("连接打印机失败，请检查打印机是否开启", ShadowToast.getTextOfLatestToast());

        ((android.widget.RadioButton) settings.findViewById(R.id.rb_print_box)).setChecked(true); // 盒子打印
        settings.findViewById(R.id.bt_test_print).performClick();
        AppDriver.settle(settings);
        // The box print is read back from the device factory as bytes and decoded as GBK before
        // its Chinese text is compared.
        String printed = new String(MyApplication.getInstance().getDeviceFactory().getLastPrinted(), "GBK");
        assertTrue(printed.contains("商户名称: 测试便利店"));
        assertTrue(AppDriver.visibleTexts(settings).contains("打印成功"));
    }

    @Test
    public void theSettingsChooseAPairedPrinterAndTheTestPagePrintsOnIt() throws Exception {
        Activity settings = printSettings();
        ReceiptPrinter printer = pairedPrinter();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER);
        shadowOf(device).setName("热敏打印机");
        // A single bonded device, so item 0 of the chooser is this printer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));

        ((SwitchButton) settings.findViewById(R.id.sb_print_open)).setChecked(true);
        settings.findViewById(R.id.rl_select_printer).performClick();
        // Picking the first item shows the printer's address on the screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(PRINTER, ((TextView) settings.findViewById(R.id.tv_printer_mac)).getText().toString());

        settings.findViewById(R.id.bt_test_print).performClick();
        AppDriver.settle(settings);
        List<String> slip = lastSlip(printer);
        assertTrue(slip.contains("POS签购单"));
        assertTrue(slip.contains("商户名称: 测试便利店"));
    }

    @Test
    public void withoutBluetoothOrAPairedPrinterNoneCanBeChosenAndWithPrintingOffAPrinterIsAskedFor() throws Exception {
        Activity settings = printSettings();
        // With Bluetooth off the chooser refuses at once with a toast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        settings.findViewById(R.id.rl_select_printer).performClick();
        assertEquals("请先打开手机蓝牙", ShadowToast.getTextOfLatestToast());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With Bluetooth on but nothing bonded the toast differs, and the printer stays unchosen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.<BluetoothDevice>emptySet());
        settings.findViewById(R.id.rl_select_printer).performClick();
        assertEquals("未找到已配对的蓝牙打印机，请先在系统设置中配对", ShadowToast.getTextOfLatestToast());
        assertEquals("未选择", ((TextView) settings.findViewById(R.id.tv_printer_mac)).getText().toString());

        settings.findViewById(R.id.bt_test_print).performClick(); // printing is not switched on
        assertTrue(AppDriver.visibleTexts(settings).contains("您未设置打印机，请设置！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick(); // 设置打印机
        assertEquals(SystemPrintSetActivity.class, AppDriver.settle(settings).getClass());
    }

    /** From the home: the merchant tab, 设备配置, 打印设置. */
    private static Activity printSettings() throws Exception {
        Activity home = CardPaymentJobsTest.login();
        tab(home);
        home.findViewById(R.id.rl_deviceconfig).performClick();
        Activity config = AppDriver.settle(home);
        assertEquals(HardwareConfigActivity.class, config.getClass());
        config.findViewById(R.id.rl_device_printer).performClick();
        Activity settings = AppDriver.settle(config);
        assertEquals(SystemPrintSetActivity.class, settings.getClass());
        return settings;
    }

    /**
     * Sends a down and then an up touch, 50 ms apart, to the merchant tab instead of a click, then
     * settles the home.
     */
    private static void tab(Activity home) throws Exception {
        long now = SystemClock.uptimeMillis();
        View tab = home.findViewById(R.id.MerchantInfo_rl);
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        AppDriver.settle(home);
    }

    /** A receipt printer in reach, on the serial link Robolectric's Bluetooth socket gives. */
    private static ReceiptPrinter pairedPrinter() throws Exception {
        ReceiptPrinter printer = new ReceiptPrinter();
        // Only the socket's output is served: the printer reads what the app writes and sends
        // nothing back.
        printer.serve(shadowOf(socket()).getOutputStreamSink());
        return printer;
    }

    /** The printer's socket, new: what the app connects to at its address. */
    private static BluetoothSocket socket() throws Exception {
        // Bluetooth is enabled and both resets run before the socket is made, so no state from an
        // earlier socket carries into this one.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothScanner.reset();
        ShadowBluetoothDevice.reset();
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /** The merchant's print settings as the settings screen keeps them: printing on or off, the print type, the printer. */
    private static void printing(boolean on, String type) {
        // apply writes to disk later, but the values are visible in memory to readers of the same
        // preferences at once.
        prefs().edit().putBoolean("bluetoothopened", on).putString("selectprinttype", type)
                .putString("bluetoothmac", PRINTER).apply();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    private static List<String> lastSlip(ReceiptPrinter printer) {
        List<List<String>> slips = printer.slips();
        // Fails with "nothing printed" instead of an index error when the printer got no slip.
        assertTrue("nothing printed", !slips.isEmpty());
        return slips.get(slips.size() - 1);
    }

    /** Delivers the platform's push as the push service does: a broadcast to the app's receiver. */
    private static void deliver(Activity current, Platform.Push push) throws Exception {
        // The broadcast is limited to the app's package and carries the push text under
        // message_string. Settling afterwards lets the receiver's printing run before the checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("message_string", push.message));
        AppDriver.settle(current);
    }
}
