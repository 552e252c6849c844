/*
 * Manages traditional POS terminals for the merchant: onCreate wires the SN field, clear icon,
 * bind button and bound-device list, then fetches the list. Listing and binding run as
 * ReflectInvokeThread calls on device, and each reply, named by its command, comes back through
 * handleCommand. A successful bind or unbind triggers a fresh query, and the adapter changes only
 * when a query reply arrives.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.MachBindDevieItem;
import com.ixdevo.mach.android.openpos.bean.QueryMachBindDeviceListResult;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.InputDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 传统POS机：输入机身SN绑定到商户，下方列出已绑定的机具，点选一台输入登录密码后解绑。
 */
public class DeviceTraditonPOSActivity extends BaseActivity {

    private CommonActionBar actionBar;
    private EditText snEdit;
    private ImageView clearImage;
    private Button bindButton;
    private ListView deviceListView;
    private ArrayAdapter<MachBindDevieItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_tradition_pos_layout);
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        snEdit = (EditText) findViewById(R.id.et_pos_sn);
        clearImage = (ImageView) findViewById(R.id.iv_pos_sn_clear);
        bindButton = (Button) findViewById(R.id.bt_bind_pos);
        deviceListView = (ListView) findViewById(R.id.lv_bind_devices);

        actionBar.setBackListener(new DeviceBackClickListener(this));
        snEdit.addTextChangedListener(new DeviceTextWatcher(this));
        snEdit.setOnFocusChangeListener(new DeviceFocusChangeListener(this));
        clearImage.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // Each row first gets the adapter's default text from super.getView, which is then
        // replaced with "SN: " plus the device uuid.
        adapter = new ArrayAdapter<MachBindDevieItem>(this, R.layout.select_choose_item_row, R.id.tv_choose_item,
                new ArrayList<MachBindDevieItem>()) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((android.widget.TextView) view.findViewById(R.id.tv_choose_item)).setText("SN: " + getItem(position).getUuid());
                return view;
            }
        };
        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));

        // Run once at start so the bind button begins disabled and the clear icon hidden while the
        // field is empty.
        updateButtonState();
        queryBindDevices();
    }

    private void queryBindDevices() {
        // The list is fetched by merchant id, while bind requests send the user name; both add the
        // session id.
        new ReflectInvokeThread(device, commHandler, "queryMachBindLeposDeviceList", myApplication.getUserInfo().getMerchantId(),
                myApplication.getUserInfo().getSessionId()).start();
    }

    void updateButtonState() {
        // Whitespace does not count: a field holding "  " leaves the button disabled. The clear
        // icon is refreshed on the same call.
        boolean hasText = snEdit.getText().toString().trim().length() > 0;
        bindButton.setEnabled(hasText);
        handleFocusChange();
    }

    void handleFocusChange() {
        // Uses the untrimmed length, so a field holding only spaces still shows the clear icon
        // while bind stays disabled.
        boolean show = snEdit.hasFocus() && snEdit.getText().length() > 0;
        clearImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //解绑前输入登录密码
    void confirmUnbind(String pinpadId) {
        // The chosen pinpad id travels with DeviceUnbindHandler, which receives the dialog's
        // input; handleCommand treats a machUnBindLeposDevice reply like a bind reply.
        new InputDialog(_this, R.layout.choose_dialog_with_password_edittext, new DeviceUnbindHandler(this, pinpadId),
                "请输入登录密码", "密码", "确定", "取消").show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pos_sn_clear:
                snEdit.setText("");
                break;
            case R.id.bt_bind_pos:
                // updateButtonState enables the button only for non-blank text; the progress
                // dialog shown here is closed at the top of handleCommand.
                String sn = snEdit.getText().toString().trim();
                DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                new ReflectInvokeThread(device, commHandler, "machBindLeposDevice", myApplication.getUserInfo().getUsername(),
                        myApplication.getUserInfo().getSessionId(), sn).start();
                break;
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
        // Dismissed for every reply, whatever the command or result code.
        DialogUtil.dismissProgressDialog();
        if (result.isCommand("queryMachBindLeposDeviceList")) {
            // Cleared before the code is checked, so a failed query or a reply with no body or
            // list leaves an empty list instead of old rows.
            adapter.clear();
            if (result.getCode() == 0) {
                QueryMachBindDeviceListResult data = (QueryMachBindDeviceListResult) result.getBody();
                List<MachBindDevieItem> list = data != null ? data.getLeshuaPOSList() : null;
                if (list != null) {
                    adapter.addAll(list);
                }
            } else {
                DialogUtil.showErrorDialog(this, result);
            }
            adapter.notifyDataSetChanged();
        } else if (result.isCommand("machBindLeposDevice") || result.isCommand("machUnBindLeposDevice")) {
            if (result.getCode() == 0) {
                MessageUtils.showDefaultToast(this, result.isCommand("machBindLeposDevice") ? "绑定成功" : "解绑成功");
                // The SN field is emptied for the next entry and the list is fetched again.
                snEdit.setText("");
                queryBindDevices();
            } else {
                DialogUtil.showErrorDialog(this, result);
            }
        }
    }
}
