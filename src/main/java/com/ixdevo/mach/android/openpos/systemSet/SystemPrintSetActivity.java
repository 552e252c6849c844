/*
 * Lets the merchant switch printing on or off, choose between Bluetooth and box printing, pick a
 * paired Bluetooth printer, and toggle O2O auto print and GPRS order printing. Each control writes
 * its own preference key the moment it changes, so nothing is saved on exit. refreshPrinter
 * redraws the printer row from the saved MAC and the current print type. When a print attempt
 * opened this screen, finish turns the saved print switch into the result returned to it.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.Set;

/**
 * 打印设置：是否开启打印、打印方式（蓝牙打印机 / 盒子打印）、选择已配对的蓝牙打印机、O2O订单自动打印、
 * GPRS 打印机打印订单，以及按当前设置打印测试。
 * 设置写入 "UserInfo" 偏好，BaseActivity.doPrint / doO2OAutoPrint 按这些键打印。
 */
public class SystemPrintSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set by callers before opening; true means the screen was entered from a settings entry that
     * wants to return to it afterwards.
     */
    public static boolean entryFlag = false;
    /**
     * Set by PrintSetHandler when the "set printer" prompt of a print attempt opened this screen.
     */
    public static boolean openedFromPrintDialog = false;

    private CommonActionBar actionBar;
    private SwitchButton printSwitch;
    private SwitchButton autoPrintSwitch;
    private SwitchButton gprsPrintSwitch;
    private RadioButton bluetoothPrintRadio;
    private RadioButton boxPrintRadio;
    private RelativeLayout printerLayout;
    private TextView printerText;
    private Button testPrintButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_print_set_layout);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        printSwitch = (SwitchButton) findViewById(R.id.sb_print_open);
        autoPrintSwitch = (SwitchButton) findViewById(R.id.sb_o2o_auto_print);
        bluetoothPrintRadio = (RadioButton) findViewById(R.id.rb_print_bluetooth);
        boxPrintRadio = (RadioButton) findViewById(R.id.rb_print_box);
        printerLayout = (RelativeLayout) findViewById(R.id.rl_select_printer);
        printerText = (TextView) findViewById(R.id.tv_printer_mac);
        gprsPrintSwitch = (SwitchButton) findViewById(R.id.sb_gprs_print_open);
        testPrintButton = (Button) findViewById(R.id.bt_test_print);

        // The defaults are printing off, O2O auto print on and GPRS printing off. When no type has
        // been saved, Bluetooth printing is the default.
        printSwitch.setChecked(settingsForNormal.getBoolean(BLUE_TOOTH_OPEN_STATUE, false));
        autoPrintSwitch.setChecked(settingsForNormal.getBoolean(O2O_ORDER_AUTO_PRINT_OPEN_STATUE, true));
        gprsPrintSwitch.setChecked(settingsForNormal.getBoolean(GPRS_PRINT_OPEN_STATUE, false));
        boolean bluetoothPrint = SELECT_PRINT_TYPE_BLUTOOTH_PRINT.equals(settingsForNormal.getString(SELECT_PRINT_TYPE, SELECT_PRINT_TYPE_BLUTOOTH_PRINT));
        bluetoothPrintRadio.setChecked(bluetoothPrint);
        boxPrintRadio.setChecked(!bluetoothPrint);

        // Listeners are attached only after the saved states are loaded, because setChecked would
        // otherwise fire onCheckedChanged and write the same values straight back.
        printSwitch.setOnCheckedChangeListener(this);
        autoPrintSwitch.setOnCheckedChangeListener(this);
        gprsPrintSwitch.setOnCheckedChangeListener(this);
        bluetoothPrintRadio.setOnCheckedChangeListener(this);
        boxPrintRadio.setOnCheckedChangeListener(this);
        printerLayout.setOnClickListener(this);
        testPrintButton.setOnClickListener(this);
        refreshPrinter();
    }

    private void refreshPrinter() {
        String mac = settingsForNormal.getString(BLUE_TOOTH_MAC, "");
        printerText.setText(TextUtils.isEmpty(mac) ? "未选择" : mac);
        // The printer row is shown only for Bluetooth printing, since box printing needs no
        // printer MAC.
        printerLayout.setVisibility(bluetoothPrintRadio.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == printSwitch) {
            settingsForNormal.edit().putBoolean(BLUE_TOOTH_OPEN_STATUE, isChecked).commit();
        } else if (buttonView == autoPrintSwitch) {
            settingsForNormal.edit().putBoolean(O2O_ORDER_AUTO_PRINT_OPEN_STATUE, isChecked).commit();
        } else if (buttonView == gprsPrintSwitch) {
            settingsForNormal.edit().putBoolean(GPRS_PRINT_OPEN_STATUE, isChecked).commit();
        } else if (isChecked) {
            boolean bluetoothPrint = buttonView == bluetoothPrintRadio;
            (bluetoothPrint ? boxPrintRadio : bluetoothPrintRadio).setChecked(false);
            settingsForNormal.edit().putString(SELECT_PRINT_TYPE,
                    bluetoothPrint ? SELECT_PRINT_TYPE_BLUTOOTH_PRINT : SELECT_PRINT_TYPE_BOX_PRINT).commit();
            refreshPrinter();
        }
    }

    //从已配对的蓝牙设备中选择打印机
    private void choosePrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bonded devices can only be listed with Bluetooth present and on, so otherwise the user
        // is only told to switch it on.
        if (adapter == null || !adapter.isEnabled()) {
            MessageUtils.showDefaultToast(this, "请先打开手机蓝牙");
            return;
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        // macs and names are filled in step, so the index of the tapped dialog item is also the
        // index of its MAC.
        final ArrayList<String> macs = new ArrayList<String>();
        ArrayList<String> names = new ArrayList<String>();
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                macs.add(device.getAddress());
                names.add((device.getName() == null ? "未知" : device.getName()) + "  " + device.getAddress());
            }
        }
        if (macs.isEmpty()) {
            MessageUtils.showDefaultToast(this, "未找到已配对的蓝牙打印机，请先在系统设置中配对");
            return;
        }
        new AlertDialog.Builder(this).setTitle("选择打印机")
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the MAC is saved. The name shown in the list, with "未知" for a
                        // device without a name, is not stored.
                        settingsForNormal.edit().putString(BLUE_TOOTH_MAC, macs.get(which)).commit();
                        refreshPrinter();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_select_printer) {
            choosePrinter();
        } else if (v.getId() == R.id.bt_test_print) {
            // Test printing uses the preferences already written by this screen, because every
            // change was committed when it was made.
            doPrint();
        }
    }

    @Override
    public void finish() {
        // A print attempt that sent the user here gets RESULT_OK once printing is switched on.
        if (openedFromPrintDialog) {
            openedFromPrintDialog = false;
            // RESULT_OK is returned only if the print switch is on at the moment of leaving. The
            // flag is cleared first so a later, unrelated visit returns no result.
            setResult(settingsForNormal.getBoolean(BLUE_TOOTH_OPEN_STATUE, false) ? RESULT_OK : RESULT_CANCELED);
        }
        // entryFlag is reset on every exit, so a caller has to set it again before each opening.
        entryFlag = false;
        super.finish();
    }

    /**
     * No server command is sent from this screen, so there is no reply to handle.
     */
    @Override
    public void handleCommand(ApiResult result) {
    }
}
