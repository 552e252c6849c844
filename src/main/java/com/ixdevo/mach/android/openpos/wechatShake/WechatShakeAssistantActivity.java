/*
 * A help page with no server call of its own: onCreate sets the layout and title and routes the
 * device-manager row to onClick, which opens WechatShakeDeviceManagerActivity, so handleCommand is
 * left empty.
 */
package com.ixdevo.mach.android.openpos.wechatShake;

import android.os.Bundle;
import android.view.View;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 微信摇一摇助手：说明如何开通和使用摇一摇，点“设备管理”查看已绑定的设备。
 */
public class WechatShakeAssistantActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_shake_assistant_activity);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("摇一摇助手");
        findViewById(R.id.layoutDeviceManager).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only that row is registered here; clicks from other ids are ignored.
        if (v.getId() == R.id.layoutDeviceManager) {
            startActivity(WechatShakeDeviceManagerActivity.class);
        }
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
    }
}
