/*
 * Binds a card reader number to the signed-in user. The number is prefilled from the connected
 * reader when one is known. The bind button sends it through a ReflectInvokeThread, and the answer
 * comes back through commHandler to handleCommand. Success opens the bound-device list and closes
 * this screen; a failure shows an error dialog and stays.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * 添加绑定：输入刷卡器编号（已连接时预先填入当前刷卡器），绑定到当前商户，成功后回到绑定列表。
 */
public class MachBindLeposDeviceActivity extends BaseActivity {

    private TopBar topBar;
    private EditText pinpadView;
    private Button bindButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mach_bind_lepos_device);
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
        pinpadView = (EditText) findViewById(R.id.et_bind_device_pinpad);
        bindButton = (Button) findViewById(R.id.button_bind_device);
        bindButton.setOnClickListener(this);
        // An empty id, as when no reader is connected, leaves the field blank for typing.
        String pinpadId = myApplication.getPosInfo().getPinpadId();
        if (!TextUtils.isEmpty(pinpadId)) {
            pinpadView.setText(pinpadId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_bind_device) {
            // Trimmed so a number typed with stray spaces, such as " 123 ", is sent as "123", and
            // input made only of spaces counts as empty.
            String pinpadId = pinpadView.getText().toString().trim();
            if (TextUtils.isEmpty(pinpadId)) {
                MessageUtils.showPlainToast(this, "请输入刷卡器编号");
                return;
            }
            DialogUtil.showProgress(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
            // The command name must match the isCommand check in handleCommand. The arguments are
            // username, session id and reader number, in that order.
            new ReflectInvokeThread(device, commHandler, "machBindLeposDevice", myApplication.getUserInfo().getUsername(),
                    myApplication.getUserInfo().getSessionId(), pinpadId).start();
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
        if (result.isCommand("machBindLeposDevice")) {
            // Only code 0 counts as bound. Any other code keeps the screen open, so the user can
            // correct the number and try again.
            if (result.getCode() == 0) {
                MessageUtils.showPlainToast(this, "绑定成功");
                // The list screen queries again in onResume, so it shows the new binding when it
                // opens.
                startActivity(MachBindLeposDeviceListActivity.class);
                finish();
            } else {
                DialogUtil.showErrorDialog(this, result);
            }
        }
    }
}
