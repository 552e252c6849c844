/*
 * Hardware settings menu: five rows, each opening a device-related screen from onClick. Some
 * targets get their mode through static fields assigned just before startActivity (connectType and
 * entryFlag). The two device-manager rows share one screen and choose its tab with an int extra.
 * The Bluetooth and traditional POS rows also report an analytics event after launching.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.systemSet.ChooseConnectTypeActivity;
import com.ixdevo.mach.android.openpos.systemSet.DeviceTraditonPOSActivity;
import com.ixdevo.mach.android.openpos.systemSet.ShanghuiBaoDeviceManagerActivity;
import com.ixdevo.mach.android.openpos.systemSet.SystemPrintSetActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;

/**
 * 硬件设置界面
 */
public class HardwareConfigActivity extends BaseActivity {
    private CustomChooseItemLayout bluetoothLayout;
    private CustomChooseItemLayout traditionPosLayout;
    private CustomChooseItemLayout shanghuibaoLayout;
    private CustomChooseItemLayout iBeaconLayout;
    private CustomChooseItemLayout printerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hardware_config);
        initViews();
        initListeners();
    }

    public void initViews() {
        bluetoothLayout = (CustomChooseItemLayout) findViewById(R.id.rl_device_pos_bluetooth);
        traditionPosLayout = (CustomChooseItemLayout) findViewById(R.id.rl_device_pos_tradition);
        shanghuibaoLayout = (CustomChooseItemLayout) findViewById(R.id.rl_device_shanghuibao);
        iBeaconLayout = (CustomChooseItemLayout) findViewById(R.id.rl_device_iBeacon);
        printerLayout = (CustomChooseItemLayout) findViewById(R.id.rl_device_printer);
    }

    private void initListeners() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setCallback(new CommonActionBar.CommonActionBarCallback() {
            @Override
            public void onReturnButtonClicked() {
                finish();
            }
        });
        bluetoothLayout.setOnClickListener(this);
        traditionPosLayout.setOnClickListener(this);
        shanghuibaoLayout.setOnClickListener(this);

        iBeaconLayout.setOnClickListener(this);
        printerLayout.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_device_pos_bluetooth:
                // The mode is passed through a static field, so it is set before startActivity.
                // The Bluetooth row uses 1.
                ChooseConnectTypeActivity.connectType = 1;
                startActivity(ChooseConnectTypeActivity.class);
                AnalyticsReporter.trackEvent(this, "bind_blt_pos");
                break;
            case R.id.rl_device_pos_tradition://老POS机
                startActivity(DeviceTraditonPOSActivity.class);
                AnalyticsReporter.trackEvent(this, "bind_old_pos");
                break;
            case R.id.rl_device_shanghuibao:
                // Both device-manager rows open the same screen: tab 1 for this row and tab 0 for
                // the iBeacon row.
                openDeviceManager(1);
                break;
            case R.id.rl_device_iBeacon:
                openDeviceManager(0);
                break;
            case R.id.rl_device_printer:
                // The static entryFlag is set to false before the print settings screen starts.
                SystemPrintSetActivity.entryFlag = false;
                startActivity(SystemPrintSetActivity.class);

                break;
            default:
                break;
        }
    }

    /**
     * The tab index travels as the tabcontant int extra.
     */
    private void openDeviceManager(int tabcontant){
        Intent intent = new Intent(this, ShanghuiBaoDeviceManagerActivity.class);
        intent.putExtra("tabcontant", tabcontant);
        startActivity(intent);
    }

    /**
     * This screen makes no API calls, so there is nothing to handle.
     */
    @Override
    public void handleCommand(ApiResult apiResult) {

    }
}
