/*
 * Lists the card readers bound to the merchant. A fresh query runs each time the screen comes to
 * the front, so returning from the bind flow refreshes the list. The answer arrives in
 * handleCommand. Each outcome, error or success, ends in showDevices, which rebuilds the rows or
 * shows the empty text.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MachBindDevieItem;
import com.ixdevo.mach.android.openpos.bean.QueryMachBindDeviceListResult;
import com.ixdevo.mach.android.openpos.systemSet.ChooseConnectTypeActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.util.List;

/**
 * 绑定情况：列出商户已绑定的刷卡器，可进入连接页添加绑定。
 */
public class MachBindLeposDeviceListActivity extends BaseActivity {

    private TopBar topBar;
    private LinearLayout deviceListLayout;
    private TextView emptyView;
    private Button addButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mach_bind_lepos_device_list);
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        deviceListLayout = (LinearLayout) findViewById(R.id.layout_bind_device_list);
        emptyView = (TextView) findViewById(R.id.tv_bind_device_empty);
        addButton = (Button) findViewById(R.id.button_add_bind_device);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called here instead of in onCreate, so the list is fetched again after the user comes
        // back from adding a binding.
        queryBindDevices();
    }

    private void queryBindDevices() {
        DialogUtil.showProgress(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // The arguments are merchant id and session id. The answer is delivered to handleCommand
        // under the same command name.
        new ReflectInvokeThread(device, commHandler, "queryMachBindLeposDeviceList", myApplication.getUserInfo().getMerchantId(),
                myApplication.getUserInfo().getSessionId()).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_add_bind_device) {
            // 绑定模式：连接页返回时回到本列表
            ChooseConnectTypeActivity.connectType = 2;
            startActivity(ChooseConnectTypeActivity.class);
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
        if (result.isCommand("queryMachBindLeposDeviceList")) {
            // Stays null on an error code, a missing body or a missing query result. showDevices
            // then clears the old rows and shows the empty text instead of leaving stale entries.
            List<MachBindDevieItem> devices = null;
            if (result.getCode() == 0) {
                // The body is cast straight to the result bean, which assumes the command parser
                // has already built one of that type for this command.
                QueryMachBindDeviceListResult data = (QueryMachBindDeviceListResult) result.getBody();
                if (data != null && data.getQuery_result() != null) {
                    devices = data.getLeshuaPOSList();
                }
            } else {
                DialogUtil.showErrorDialog(this, result);
            }
            showDevices(devices);
        }
    }

    private void showDevices(List<MachBindDevieItem> devices) {
        // Cleared first because every onResume adds the rows again. Without this, each return to
        // the screen would duplicate the list.
        deviceListLayout.removeAllViews();
        // Covers both a null list and one with no items, as judged by DialogUtil.isEmpty.
        if (DialogUtil.isEmpty(devices)) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (MachBindDevieItem item : devices) {
            // Inflated against the parent without attaching, so the row takes the container's
            // layout params, then added explicitly below.
            View row = inflater.inflate(R.layout.mach_bind_lepos_device_item, deviceListLayout, false);
            ((TextView) row.findViewById(R.id.tv_bind_device_pinpad)).setText(item.getPinpad_id());
            deviceListLayout.addView(row);
        }
    }
}
