/*
 * onCreate binds an IbeaconAdapter to a list the activity owns, shows a progress dialog and starts
 * one background hongbaoQueryBindIbeaconDeviceList call with the user's name, session and merchant
 * id. The answer arrives in handleCommand, which closes the dialog and then either refills the
 * list and redraws it or shows the error dialog.
 */
package com.ixdevo.mach.android.openpos.wechatShake;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.openpos.bean.LeshuaXiaoiBean;
import com.ixdevo.mach.android.openpos.coupon.IbeaconAdapter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 摇一摇设备管理：列出商户绑定的商惠宝 / iBeacon 设备及其微信摇一摇激活状态。
 */
public class WechatShakeDeviceManagerActivity extends BaseActivity {

    /**
     * The adapter reads this same list instance, so it is changed in place (clear, then addAll)
     * and never replaced; notifyDataSetChanged then redraws the rows.
     */
    private final List<IbeaconBean> ibeacons = new ArrayList<IbeaconBean>();
    private IbeaconAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_shake_device_manager_activity);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("设备管理");
        ListView listView = (ListView) findViewById(R.id.lv_ibeacon_devices);
        adapter = new IbeaconAdapter(this, ibeacons);
        listView.setAdapter(adapter);

        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        new ReflectInvokeThread(device, commHandler, "hongbaoQueryBindIbeaconDeviceList",
                myApplication.getUserInfo().getUserName(), myApplication.getUserInfo().getSessionId(),
                myApplication.getUserInfo().getMerchantId(), "0").start();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        // Dismissed first for every result, including results of other commands.
        DialogUtil.dismissProgressDialog();
        if (apiResult.isCommand("hongbaoQueryBindIbeaconDeviceList")) {
            if (apiResult.getCode() == 0) {
                LeshuaXiaoiBean result = (LeshuaXiaoiBean) apiResult.getBody();
                ibeacons.clear();
                // A missing body or device list leaves the list empty, so the screen shows no
                // devices instead of failing.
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
