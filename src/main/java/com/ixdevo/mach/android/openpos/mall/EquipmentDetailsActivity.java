/*
 * Detail screen for one beacon device, which arrives as the "mIbeaconBean" intent extra; it shows
 * the name, a serial prefix, the configuration status and the H5 pages bound to the device. Every
 * onResume reloads the bound pages with "queryH5PagesList". Pages are added through
 * PageListActivity and onActivityResult, and removed through removePage; both send
 * "operateIbeaconH5Pages", and a successful operation triggers a fresh query. handleCommand
 * dispatches these results by tag, along with the rename dialog's "hongbaoBindIbeaconDevice"
 * result. Each query response updates the ibeacon bean in place, and updateIbeaconLabels redraws
 * it.
 */
package com.ixdevo.mach.android.openpos.mall;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.IbeaconBean;
import com.ixdevo.mach.android.openpos.bean.IbeaconH5Page;
import com.ixdevo.mach.android.openpos.bean.PageListBean;
import com.ixdevo.mach.android.openpos.hongbao.IbeaconChangeNameDialog;
import com.ixdevo.mach.android.openpos.wechatShake.WechatShakeAssistantActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.ArrayList;

public class EquipmentDetailsActivity extends BaseActivity {

    /**
     * The device shown on this screen; if the extra is missing the activity finishes. showPageList
     * updates it in place and it is also handed to the rename dialog.
     */
    IbeaconBean ibeacon;

    private ListView pageListView;

    private H5PageAdapter pageAdapter;

    /**
     * Backing list shared with H5PageAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list.
     */
    private ArrayList<IbeaconH5Page> h5Pages;

    private TextView ibeaconNameText;

    private TextView wechatStatusText;

    private View listLayout;

    private View noDataLayout;

    private IbeaconChangeNameDialog nameDialog;

    /**
     * Request code for PageListActivity; onActivityResult matches the literal 9, so the two must
     * change together.
     */
    private final int requestCode = 9;

    /**
     * Action codes sent as the second argument of "operateIbeaconH5Pages": ADD_ACTION for pages
     * chosen in PageListActivity, REMOVE_ACTION for removePage.
     */
    private final String ADD_ACTION = "1";

    private final String REMOVE_ACTION = "2";

    private String operateType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipment_details_activity);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        ibeacon = (IbeaconBean) intent.getSerializableExtra("mIbeaconBean");
        // Without the bean nothing can be drawn, so the screen closes and initViews, which
        // dereferences ibeacon, is skipped.
        if (ibeacon == null) {
            finish();
        } else {
            h5Pages = new ArrayList<IbeaconH5Page>();
            initViews();
        }
    }

    private void initViews() {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarListener(new EquipmentDetailsTopBarListener(this));
        topBar.setRightImage(R.drawable.more_icon);
        topBar.setRightImageMargins(0, 0, 30, 0);
        IbeaconBean ibeaconBean = ibeacon;
        ImageView ibeaconLogoImage = (ImageView) findViewById(R.id.imgIbeaconLogo);
        // Type "2" picks the alternate logo and any other value picks the default; getIBeaconType
        // must be non-null here because equals is called on it.
        if (ibeaconBean.getIBeaconType().equals("2")) {
            ibeaconLogoImage.setBackgroundResource(R.drawable.shanghuibao_ico);
        } else {
            ibeaconLogoImage.setBackgroundResource(R.drawable.ibeacon_icon);
        }
        findViewById(R.id.textRemark).setOnClickListener(this);
        ibeaconNameText = (TextView) findViewById(R.id.textIbeaconName);
        TextView ibeaconSNText = (TextView) findViewById(R.id.textSN);
        if (!TextUtils.isEmpty(ibeaconBean.getSN())) {
            // Shows at most the first 10 characters of the serial: a 16-character SN is cut to its
            // first 10, while a 6-character one shows in full.
            ibeaconSNText.setText(ibeaconBean.getSN().substring(0, Math.min(10, ibeaconBean.getSN().length())));
        }
        findViewById(R.id.layoutShake).setOnClickListener(this);
        wechatStatusText = (TextView) findViewById(R.id.textWechatStatus);

        listLayout = (View) findViewById(R.id.layoutList);
        noDataLayout = (View) findViewById(R.id.layoutNoListData);
        findViewById(R.id.btnGotoConfigure).setOnClickListener(this);
        pageListView = (ListView) findViewById(R.id.listView);
        updateIbeaconLabels();
    }

    /**
     * The name label joins a type-dependent prefix (the same type "2" test as the logo) with the
     * nickname after a colon, or shows the bare prefix when there is no nickname; the status label
     * follows isWxDeviceConfigure.
     */
    private void updateIbeaconLabels() {
        IbeaconBean ibeaconBean = ibeacon;
        if (ibeaconBean.getIBeaconType().equals("2")) {
            if (TextUtils.isEmpty(ibeaconBean.getNickName())) {
                ibeaconNameText.setText("商惠宝");
            } else {
                ibeaconNameText.setText("商惠宝：" + ibeaconBean.getNickName());
            }
        } else {
            if (TextUtils.isEmpty(ibeaconBean.getNickName())) {
                ibeaconNameText.setText("乐刷iBeacon");
            } else {
                ibeaconNameText.setText("乐刷iBeacon：" + ibeaconBean.getNickName());
            }
        }

        if (ibeaconBean.isWxDeviceConfigure()) {
            wechatStatusText.setText("已配置");
        } else {
            wechatStatusText.setText("未配置");
        }
    }

    private void initListAdapter() {
        // The adapter is built lazily on the first query result; the null check adds the header
        // only once across repeated queries, and the header goes in before setAdapter.
        if (pageAdapter == null) {
            pageAdapter = new H5PageAdapter(context, h5Pages, new H5PageActionListener(this));
            View header = LayoutInflater.from(this).inflate(R.layout.equipment_details_header, null);
            pageListView.addHeaderView(header);
            pageListView.setAdapter(pageAdapter);
        }
    }

    // Invoked from the page list's action listener
    void removePage(IbeaconH5Page page) {
        // A null page is ignored; otherwise only that one page id is sent with REMOVE_ACTION.
        if (page != null) {
            operateH5Pages(page.getPageId(), REMOVE_ACTION);
        }
    }

    private void updateEmptyState() {
        // Switches between the list and the empty placeholder based on the current size of
        // h5Pages.
        if (h5Pages.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textRemark:
                showRenameDialog();
                break;
            case R.id.layoutShake:
                openShakeAssistant();
                break;
            case R.id.btnGotoConfigure:

                // wxStatus gates page selection: "0" and "3" each show an alert, and any other
                // value opens PageListActivity. The value here comes from the latest query
                // response.
                if (ibeacon.getWxStatus().equals("0")) {
                    DialogUtil.showAlertDialog(_this, "设备未激活，请先激活设备");
                } else if (ibeacon.getWxStatus().equals("3")) {
                    DialogUtil.showAlertDialog(_this, "设备未配置，请先配置设备");
                } else {
                    openPageSelection();
                }
                break;
        }
    }

    private void openShakeAssistant() {
        // The shake assistant needs both the Bluetooth LE system feature and a Bluetooth adapter;
        // if either is missing an alert is shown and nothing opens.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            DialogUtil.showAlertDialog(context, "此功能只支持安卓系统4.3.3以上或IOS系统在7.0以上的手机使用。");
            return;
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            DialogUtil.showAlertDialog(context, "请检查手机蓝牙是否可用。");
            return;
        }
        startActivity(WechatShakeAssistantActivity.class);
    }

    private void showRenameDialog() {
        // The dialog is created once and reused; each time it is shown, the current ibeacon and
        // title are pushed to it again, so a name changed since the last opening is picked up.
        if (nameDialog == null) {
            nameDialog = new IbeaconChangeNameDialog(_this, commHandler, myApplication, device, ibeacon);
        }
        nameDialog.show();
        nameDialog.setIbeaconBean(ibeacon);
        nameDialog.setTitleText("设备信息");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the screen after returning from
        // PageListActivity or the shake assistant.
        queryH5Pages();
    }

    final void openPageSelection() {
        Intent intent = new Intent();
        // The pages already bound are passed along so PageListActivity can leave them out of its
        // choices.
        intent.putExtra("chooseList", h5Pages);
        intent.setClass(this, PageListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 9:
                // Only RESULT_OK with data and a non-empty comma-separated "pageIds" triggers an
                // add; cancelling or pressing back changes nothing.
                if (resultCode == RESULT_OK && data != null) {
                    String selectedPageIds = data.getStringExtra("pageIds");
                    if (!TextUtils.isEmpty(selectedPageIds)) {
                        operateH5Pages(selectedPageIds, ADD_ACTION);
                    }
                }
                break;
        }
    }

    private void operateH5Pages(String ids, String action) {
        operateType = action;
        String userId = myApplication.getUserInfo().getUserId();
        String sn = ibeacon.getSN();
        String type = ibeacon.getIBeaconType();
        DialogUtil.showProgressDialog(context, context.getString(R.string.deal_with_title), context.getString(R.string.deal_with_content));
        // Argument order is userId, action, sn, type, ids; ids is a single id for a removal or a
        // comma-separated list for an addition.
        new ReflectInvokeThread(device, commHandler, "operateIbeaconH5Pages", userId, action, sn, type, ids).start();
    }

    private void queryH5Pages() {
        String userId = myApplication.getUserInfo().getUserId();
        String sn = ibeacon.getSN();
        String type = ibeacon.getIBeaconType();
        DialogUtil.showProgressDialog(context, context.getString(R.string.deal_with_title), context.getString(R.string.deal_with_content));
        new ReflectInvokeThread(device, commHandler, "queryH5PagesList", userId, sn, type).start();
    }

    @Override
    public void handleCommand(ApiResult result) {
        // This tag comes from the rename dialog, which was given the same commHandler.
        if (result.matchesTag("hongbaoBindIbeaconDevice")) {
            if (result.getCode() == 0) {
                onBindResult(result);
            } else {
                DialogUtil.showErrorDialog(context, result);
            }
        } else if (result.matchesTag("queryH5PagesList")) {
            if (result.getCode() == 0) {
                showPageList(result);
            } else {
                DialogUtil.showErrorDialog(context, result);
            }
        } else if (result.matchesTag("operateIbeaconH5Pages")) {
            // After a successful add or remove, the list is queried again instead of being edited
            // locally, so the display follows the server's state.
            if (result.getCode() == 0) {
                queryH5Pages();
            } else {
                DialogUtil.showErrorDialog(context, result);
            }
        }
    }

    private void showPageList(ApiResult result) {
        PageListBean list = (PageListBean) result.getBody();
        if (list != null) {
            // The list is cleared only when a body arrived; a null body keeps the old pages but
            // still runs the adapter setup and the empty-state update below.
            h5Pages.clear();
            // An empty nickname is stored as "" so the labels fall back to the bare prefix.
            if (TextUtils.isEmpty(list.getNickName())) {
                ibeacon.setNickName("");
            } else {
                ibeacon.setNickName(list.getNickName());
            }
            // Device type and wxStatus are overwritten only when the response carries a non-empty
            // value; blank fields keep the previous values.
            if (!TextUtils.isEmpty(list.getDeviceType())) {
                ibeacon.setDeviceType(list.getDeviceType());
            }
            //0(未激活),3(待配通)
            if (!TextUtils.isEmpty(list.getWxStatus())) {
                ibeacon.setWxStatus(list.getWxStatus());
            }
            if (list.getData() != null && list.getData().size() > 0) {
                h5Pages.addAll(list.getData());
            }
            updateIbeaconLabels();

        }
        // This runs even when the body is null, so the adapter always exists before
        // notifyDataSetChanged.
        initListAdapter();
        pageAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private void onBindResult(ApiResult result) {
        // The toast appears only if the rename dialog is still open; either way the list is
        // queried again, and that refreshes the nickname label from the response.
        if (nameDialog != null && nameDialog.isShowing()) {
            nameDialog.dismiss();
            DialogUtil.showToast(context, "设备备注名修改成功！");
        }
        queryH5Pages();
    }

}
