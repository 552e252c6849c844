/*
 * Lists the merchant's bound devices, lets the user tick any of them, and returns the ticked ones
 * to the caller. onCreate shows a progress dialog and starts a background query. handleCommand
 * closes the dialog and refills the ibeacons list that backs the adapter. Row clicks flip a bean's
 * checked flag in that list. The confirm button turns each checked bean into an IbeaconWechatShake
 * carrying only its type and SN.
 */
package com.ixdevo.mach.android.openpos.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconWechatShake;
import com.ixdevo.mach.android.openpos.bean.LeshuaXiaoiBean;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 为摇一摇页面（extra "h5PageType"）选择投放的设备（商惠宝 / iBeacon）。确定后以 RESULT_OK 返回所选设备
 * ArrayList&lt;IbeaconWechatShake&gt;（"ibeacons"）和 operateDeviceType 1（配置）。
 */
public class CouponConfiguredDeviceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Sent as a byte extra; CouponPreviewActivity reads it with getByteExtra and treats 9 as
     * absent, so it must stay a byte and differ from 9.
     */
    private static final byte OPERATE_CONFIGURE = 1;

    /**
     * Shared by the adapter and both click handlers, so a ListView position indexes this list
     * directly.
     */
    private final List<IbeaconBean> ibeacons = new ArrayList<IbeaconBean>();
    private IbeaconAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_configured_device_activity);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("选择投放设备");
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_ibeacon_devices);
        Button confirmButton = (Button) findViewById(R.id.bt_confirm_devices);
        adapter = new IbeaconAdapter(this, ibeacons);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The activity itself is the click listener, and onClick ignores every view except the
        // confirm button.
        confirmButton.setOnClickListener(this);

        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // The reply comes back to handleCommand under the same command name, and the progress
        // dialog stays up until then.
        new ReflectInvokeThread(device, commHandler, "hongbaoQueryBindIbeaconDeviceList",
                myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getSessionId(),
                myApplication.getUserInfo().getMerchantId(), "0").start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IbeaconBean bean = ibeacons.get(position);
        // Tapping a row again unticks it; notifyDataSetChanged redraws the check marks.
        bean.setisChecked(!bean.getisChecked());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.bt_confirm_devices) {
            return;
        }
        // The selection is built fresh on each press from the current checked flags, in list
        // order.
        ArrayList<IbeaconWechatShake> selected = new ArrayList<IbeaconWechatShake>();
        for (IbeaconBean bean : ibeacons) {
            if (bean.getisChecked()) {
                IbeaconWechatShake item = new IbeaconWechatShake();
                item.IBeaconType = bean.getIBeaconType();
                item.SN = bean.getSN();
                selected.add(item);
            }
        }
        // With nothing ticked the screen stays open and no result is set.
        if (selected.isEmpty()) {
            MessageUtils.showDefaultToast(this, "请选择设备");
            return;
        }
        Intent data = new Intent();
        data.putExtra("ibeacons", selected);
        data.putExtra("operateDeviceType", OPERATE_CONFIGURE);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        // Closed for every command reply, including failures, before the command name is checked.
        DialogUtil.dismissProgressDialog();
        if (apiResult.isCommand("hongbaoQueryBindIbeaconDeviceList")) {
            if (apiResult.getCode() == 0) {
                LeshuaXiaoiBean result = (LeshuaXiaoiBean) apiResult.getBody();
                // Cleared before adding, so a repeated query replaces the rows instead of
                // appending; a null body or device list leaves the list empty.
                ibeacons.clear();
                if (result != null && result.getIbeacons() != null) {
                    ibeacons.addAll(result.getIbeacons());
                }
                adapter.notifyDataSetChanged();
            } else {
                DialogUtil.showErrorDialog(this, apiResult);
            }
        }
    }
}
