/*
 * Shows the merchant's bound devices under two tabs and opens a device's detail screen when it is
 * tapped. Every time the screen resumes, it queries the server for the full bound list into
 * allDevices. showTab then copies the entries for the current tab into shownDevices, which is the
 * list the adapter displays. Replies to the query and to the unbind command both arrive in
 * handleCommand. A successful unbind triggers a new query, so the list is redrawn from the server.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.openpos.bean.LeshuaXiaoiBean;
import com.ixdevo.mach.android.openpos.hongbao.IbeaconDeviceAdapter;
import com.ixdevo.mach.android.openpos.mall.EquipmentDetailsActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理：商户已绑定的 iBeacon（extra "tabcontant" 0，缺省）与商惠宝终端（1，IBeaconType "2"）两个页签，
 * 可解绑设备，点击设备进入设备详情。
 */
public class ShanghuiBaoDeviceManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Tab values double as the "tabcontant" extra values that callers pass in.
     */
    private static final int TAB_IBEACON = 0;
    private static final int TAB_SHANGHUIBAO = 1;

    /**
     * allDevices holds the last server reply. shownDevices is the filtered view of it that the
     * adapter holds, so it is refilled in place and never replaced.
     */
    private final List<IbeaconBean> allDevices = new ArrayList<IbeaconBean>();
    private final List<IbeaconBean> shownDevices = new ArrayList<IbeaconBean>();
    private IbeaconDeviceAdapter adapter;
    private TextView ibeaconTab;
    private TextView shanghuibaoTab;
    private TextView noDeviceText;
    private int currentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shanghuibao_device_manager_activity);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("设备管理");
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        ibeaconTab = (TextView) findViewById(R.id.tv_tab_ibeacon);
        shanghuibaoTab = (TextView) findViewById(R.id.tv_tab_shanghuibao);
        noDeviceText = (TextView) findViewById(R.id.tv_no_bind_device);
        ListView listView = (ListView) findViewById(R.id.lv_bind_devices);
        ibeaconTab.setOnClickListener(this);
        shanghuibaoTab.setOnClickListener(this);
        adapter = new IbeaconDeviceAdapter(this, myApplication, shownDevices, commHandler, device);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Any extra other than 1 falls back to the iBeacon tab. For example, 5 or a missing extra
        // both give 0.
        currentTab = getIntent().getIntExtra("tabcontant", TAB_IBEACON) == TAB_SHANGHUIBAO ? TAB_SHANGHUIBAO : TAB_IBEACON;
        showTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The query runs on every resume, not just the first, so returning from the detail screen
        // shows any change made there.
        queryDevices();
    }

    private void queryDevices() {
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        new ReflectInvokeThread(device, commHandler, "hongbaoQueryBindIbeaconDeviceList",
                myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getSessionId(),
                myApplication.getUserInfo().getMerchantId(), "0").start();
    }

    private void showTab() {
        ibeaconTab.setSelected(currentTab == TAB_IBEACON);
        shanghuibaoTab.setSelected(currentTab == TAB_SHANGHUIBAO);
        shownDevices.clear();
        for (IbeaconBean bean : allDevices) {
            // Only type "2" goes to the 商惠宝 tab. Every other type, null included, goes to the
            // iBeacon tab. For example, types "1", "2" and null put two devices on the iBeacon tab
            // and one on the other.
            boolean isShanghuibao = "2".equals(bean.getIBeaconType());
            if (isShanghuibao == (currentTab == TAB_SHANGHUIBAO)) {
                shownDevices.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
        noDeviceText.setText(currentTab == TAB_SHANGHUIBAO ? "您还没有绑定商惠宝终端" : "您还没有绑定iBeacon设备");
        // The empty-list text is chosen per tab and shown only when the filter left nothing.
        noDeviceText.setVisibility(shownDevices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tab_ibeacon) {
            currentTab = TAB_IBEACON;
            showTab();
        } else if (v.getId() == R.id.tv_tab_shanghuibao) {
            currentTab = TAB_SHANGHUIBAO;
            showTab();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, EquipmentDetailsActivity.class);
        // position indexes shownDevices, the same list the adapter draws, so it matches the row on
        // the current tab.
        intent.putExtra("mIbeaconBean", shownDevices.get(position));
        startActivity(intent);
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        // The progress dialog is dismissed for any reply, whichever command it answers.
        DialogUtil.dismissProgressDialog();
        if (apiResult.isCommand("hongbaoQueryBindIbeaconDeviceList")) {
            // The list is cleared before the code check, so a failed query leaves an empty list
            // with the no-device text rather than stale devices.
            allDevices.clear();
            if (apiResult.getCode() == 0) {
                LeshuaXiaoiBean result = (LeshuaXiaoiBean) apiResult.getBody();
                if (result != null && result.getIbeacons() != null) {
                    allDevices.addAll(result.getIbeacons());
                }
            } else {
                DialogUtil.showErrorDialog(this, apiResult);
            }
            showTab();
        } else if (apiResult.isCommand("hongbaoUnbindIbeaconDevice")) {
            if (apiResult.getCode() == 0) {
                DialogUtil.showToast(context, "解绑成功");
                // After a successful unbind the full list is fetched again instead of removing the
                // row locally.
                queryDevices();
            } else {
                DialogUtil.showErrorDialog(this, apiResult);
            }
        }
    }
}
