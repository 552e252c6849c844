/*
 * Order detail screen. onCreate reads ORDER_MODE and need_resign from the intent and the current
 * transaction from the application. It then fills the amount, the state and an item list whose
 * rows depend on whether this is a card order (modes 1 to 3). Card orders get a delayed reader
 * connection. The more button builds a menu that depends on the mode, handled by
 * OrderMoreDialogListener, and the QR receipt is fetched by ReceiptQrCallback and shown through
 * showQrDialog. A successful re-sign hides its button and asks the server to update the order's
 * signature.
 */
package com.ixdevo.mach.android.openpos.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.income.IncomeInputAutographActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.MachInfo;
import com.ixdevo.mach.android.util.TransactionInfo;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.InputDialog;
import com.ixdevo.mach.android.widget.OrderItemLayout;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomiOSDialog;

import java.util.ArrayList;

/**
 * 交易详情。ORDER_MODE 说明来源：1 刷卡交易（订单列表），2 刷卡支付成功，3 撤销成功，4 扫码类交易，
 * 5 扫码支付成功，6 收银台交易，7 实名支付，8 快捷支付。刷卡交易可在此撤销（输入登录密码后刷原卡），
 * need_resign 为 true 时可补签名。
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognize the signature screen's reply.
     */
    static final int REQUEST_RESIGN = 1014;

    int orderMode;
    boolean needResign;
    TransactionInfo transaction;

    private TextView amountView;
    private TextView stateView;
    private OrderItemLayout itemLayout;
    private Button resignButton;
    private Button moreButton;
    private Dialog qrDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // Defaults to mode 1, the card order from the order list, when the extra is missing.
        orderMode = getIntent().getIntExtra("ORDER_MODE", 1);
        needResign = getIntent().getBooleanExtra("need_resign", false);
        // May be null; showOrder, showReceiptQr and onActivityResult check for null before using
        // it.
        transaction = myApplication.getCurrentTransaction();

        initViews();
        showOrder();
        requestAd();

        // 刷卡类订单先连上读卡器，撤销时可直接刷卡
        if (isCardOrder()) {
            // Posted to run 500 ms later on the main thread, after onCreate has returned.
            new Handler().postDelayed(new DeviceConnectRunnable(this), 500);
        }
    }

    private void initViews() {
        CommonActionBar actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("交易详情");
        actionBar.setActionBarListener(new OrderDetailActionBarListener(this));
        // 只有可撤销的订单显示“撤销”
        if (orderMode == 1 && OrderUtils.canCancelOrder(transaction, myApplication.getMachInfo())) {
            actionBar.setRightText("撤销");
        }

        amountView = (TextView) findViewById(R.id.tv_order_amount);
        stateView = (TextView) findViewById(R.id.tv_order_state);
        itemLayout = (OrderItemLayout) findViewById(R.id.order_item_layout);
        resignButton = (Button) findViewById(R.id.bt_order_resign);
        moreButton = (Button) findViewById(R.id.bt_order_more);
        resignButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        resignButton.setVisibility(needResign ? View.VISIBLE : View.GONE);

        RelativeLayout applyCreditLayout = (RelativeLayout) findViewById(R.id.rl_apply_credit);
        applyCreditLayout.setOnClickListener(new ApplyCreditClickListener(this));
    }

    boolean isCardOrder() {
        return orderMode == 1 || orderMode == 2 || orderMode == 3;
    }

    private void showOrder() {
        if (transaction == null) {
            return;
        }
        amountView.setText("￥" + transaction.getAmountText());
        stateView.setText(orderMode == 3 ? "撤销成功" : transaction.getTradeResultLabel());

        MachInfo machInfo = myApplication.getMachInfo();
        // Rows are numbered in order, so the card-only rows push the order number down; e.g. a
        // scan order puts 订单号 at row 3, and a card order without an AID puts it at row 10.
        int row = 0;
        itemLayout.setItem(row++, "商户名称:", OrderUtils.getMerchantName(transaction, machInfo));
        itemLayout.setItem(row++, "商户编号:", OrderUtils.getMerchantId(transaction));
        itemLayout.setItem(row++, "交易类型:", OrderUtils.getTransType(transaction, device, orderMode));
        if (isCardOrder()) {
            // An empty signature is taken as a swiped card and is passed that way to the AID, ATC
            // and TC lookups.
            boolean swipeCard = TextUtils.isEmpty(transaction.getSignature());
            itemLayout.setItem(row++, "终端编号:", valueOf(transaction.getTerminalId()));
            itemLayout.setItem(row++, "卡号:", valueOf(transaction.getMaskedCardNo()));
            itemLayout.setItem(row++, "发卡行:", valueOf(transaction.getBankName()));
            itemLayout.setItem(row++, "批次号:", valueOf(transaction.getBatchSn()));
            itemLayout.setItem(row++, "凭证号:", valueOf(transaction.getTraceSn()));
            itemLayout.setItem(row++, "参考号:", valueOf(transaction.getRefNo()));
            itemLayout.setItem(row++, "授权码:", valueOf(transaction.getAuthCode()));
            String aid = OrderUtils.getAid(transaction, null, orderMode, swipeCard);
            // AID, ATC and TC are added together only when an AID exists; otherwise all three rows
            // are skipped.
            if (!TextUtils.isEmpty(aid)) {
                itemLayout.setItem(row++, "AID:", aid);
                itemLayout.setItem(row++, "ATC:", OrderUtils.getAtc(transaction, null, orderMode, swipeCard));
                itemLayout.setItem(row++, "TC:", OrderUtils.getTc(transaction, null, orderMode, swipeCard));
            }
        }
        itemLayout.setItem(row++, "订单号:", valueOf(transaction.getBatchNo()));
        // The last row uses row without incrementing, since nothing follows it.
        itemLayout.setItem(row, "交易时间:", valueOf(transaction.getTradeTime()));
    }

    private static String valueOf(String value) {
        // Turns null fields into empty text before they reach setItem.
        return value == null ? "" : value;
    }

    private void requestAd() {
        ImageView adImage = (ImageView) findViewById(R.id.iv_order_ad);
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.rl_order_ad);
        TextView adText = (TextView) findViewById(R.id.tv_order_ad);
        // The ad area starts hidden; GeneralAdCallback receives the views, so any display happens
        // there.
        adLayout.setVisibility(View.GONE);
        ApiClient.forHost(Device.GENERAL_AD_HOST).getActivityShow(myApplication.getUserInfo().getMerchantId(), "0", "0",
                Device.DEVICE_VERSION, new GeneralAdCallback(this, this, adImage, adLayout, adText));
    }

    /**
     * 撤销前校验登录密码，结果交给 PasswordCheckHandler
     */
    void showPasswordDialog() {
        new InputDialog(context, R.layout.choose_dialog_with_password_edittext, new PasswordCheckHandler(this),
                "请输入登录密码", "登录密码", "确定", "取消").show();
    }

    /**
     * 扫码看凭证：向服务器取订单凭证二维码并显示
     */
    void showReceiptQr(boolean show) {
        // Passing false only closes an open QR dialog and makes no request.
        if (!show) {
            if (qrDialog != null) {
                qrDialog.dismiss();
            }
            return;
        }
        if (transaction == null) {
            return;
        }
        ApiClient.forHost(Device.IXDEVO_WEB_HOST).getOrderQrCode(transaction.getBatchNo(), new ReceiptQrCallback(this));
    }

    void showQrDialog(ImageView qrView) {
        // Any earlier QR dialog is closed first, so qrDialog always refers to the one on screen.
        if (qrDialog != null) {
            qrDialog.dismiss();
        }
        qrDialog = new Dialog(this, R.style.commonDialog);
        qrDialog.setContentView(qrView);
        qrDialog.setCanceledOnTouchOutside(true);
        qrDialog.show();
    }

    private void showMoreDialog() {
        ArrayList<String> items = new ArrayList<String>();
        // Print and send appear only for card orders, card binding only for mode 8, and
        // scan-to-view for every mode; e.g. mode 4 shows only 扫码看凭证 plus the optional extra item.
        if (isCardOrder()) {
            items.add("打印凭证");
            items.add("发送凭证");
        }
        if (orderMode == 8) {
            items.add("绑定支付卡");
        }
        items.add("扫码看凭证");
        String moreText = OrderUtils.getMoreTxtForTrade(device);
        if (!TextUtils.isEmpty(moreText)) {
            items.add(moreText);
        }
        CustomListBottomiOSDialog dialog = new CustomListBottomiOSDialog(this, true, "", "取消", items);
        dialog.setListener(new OrderMoreDialogListener(this));
        dialog.show();
    }

    private void startResign() {
        // Sets the shared static usage type to re-sign before the signature screen opens; as a
        // global, it stays set after this screen.
        BaseActivity.USAGE_TYPE = BaseActivity.USAGE_TYPE_RESIGN;
        Intent intent = new Intent(this, IncomeInputAutographActivity.class);
        startActivityForResult(intent, REQUEST_RESIGN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESIGN && resultCode == RESULT_OK) {
            // 补签成功：通知服务器刷新订单签名状态，订单列表收到广播后刷新
            needResign = false;
            resignButton.setVisibility(View.GONE);
            if (transaction != null) {
                ApiClient.forHost(Device.IXDEVO_WEB_HOST).updateSignatureByOrderId(transaction.getBatchNo(),
                        new ResignRefreshCallback(this, this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_order_resign:
                startResign();
                break;
            case R.id.bt_order_more:
                showMoreDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
    }

    /**
     * 支付或撤销成功后进入的详情，返回时回到首页；从订单列表进入的直接关闭
     */
    @Override
    public void onBackPressed() {
        // Modes 2, 3 and 5 come from a finished payment or cancel, so back first opens the payment
        // input screen; every mode then finishes this screen.
        if (orderMode == 2 || orderMode == 3 || orderMode == 5) {
            startActivity(IncomeInputActivity.class);
        }
        finish();
    }
}
