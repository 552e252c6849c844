/*
 * Subclasses follow a fixed sequence. onCreate calls setContentView, then initStoreViews, which
 * binds the shared views and routes the clear and next buttons to onClick. Next calls the
 * subclass's createOrder, which checks its own input, fills account and amountYuan, and calls
 * createStoreOrder. That converts yuan to fen, shows a progress dialog and runs the device call on
 * a separate thread. The reply returns through handleCommand, which stores the pay order and
 * merchant ids in the shared pay info, then shows the confirm dialog built from confirmText and
 * confirmHandler.
 */
package com.ixdevo.mach.android.openpos.application;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * 刷卡支付的充值、转账、还款界面共用的部分：标题栏、号码输入框（numberEdit 及其清除按钮）、下一步按钮，
 * 下单（createStoreOrder）和成功后的确认对话框。各界面给出应用编号、文字、其余输入和金额。
 */
abstract class StoreOrderActivity extends BaseActivity {

    EditText numberEdit;
    Button numberClearButton;
    LinearLayout numberClearLayout;
    /**
     * createOrder sets account and amountYuan before calling createStoreOrder. The request reads
     * account, and confirmText reads both for the dialog.
     */
    String account;
    String amountYuan;

    /** 下一步：检查输入后下单 */
    abstract void createOrder();

    /** 确认对话框中的订单信息 */
    abstract String confirmText();

    /** 确认对话框的确定（what 1）与关闭（what 3） */
    Handler confirmHandler() {
        return new StoreConfirmHandler(this);
    }

    /**
     * 查找标题栏、号码输入框及其清除按钮和下一步按钮；号码输入框的监听由各界面加上
     */
    void initStoreViews(String title, TopBarActionListener topBarListener, String numberHint) {
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle(title);
        topBar.setTopBarListener(topBarListener);

        numberEdit = (EditText) findViewById(R.id.numberEdit);
        numberEdit.setHint(numberHint);
        numberClearButton = (Button) findViewById(R.id.numberClearButton);
        numberClearLayout = (LinearLayout) findViewById(R.id.numberClearLayout);
        // Both buttons use the activity as their listener, so their ids must match the cases in
        // onClick.
        numberClearButton.setOnClickListener(this);

        Button nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);
    }

    /**
     * 号码中的分隔符（空格、-）只用于显示，提交前去掉
     */
    String numberWithoutSeparators() {
        // " 138-0000 0000" becomes "13800000000". trim runs last, so it only removes leftover
        // whitespace such as tabs at the ends.
        return numberEdit.getText().toString().replace(" ", "").replace("-", "").trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.numberClearButton:
                numberEdit.setText("");
                break;
            case R.id.btnNext:
                createOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 按 amountYuan（元）下单；不是正的金额时提示
     */
    void createStoreOrder(String applicationId, String extra) {
        int amountCents;
        try {
            // Rounding absorbs floating-point error: "0.29" times 100 is 28.999999999999996, which
            // rounds to 29, where a plain cast would give 28.
            amountCents = (int) Math.round(Double.parseDouble(amountYuan) * 100);
        } catch (NumberFormatException e) {
            // Unparseable text such as "" or "abc" becomes 0 and gets the same message as a zero
            // or negative amount.
            amountCents = 0;
        }
        if (amountCents <= 0) {
            DialogUtil.showMessage(_this, "请输入正确的金额");
            return;
        }
        createStoreOrder(applicationId, amountCents, extra);
    }

    /**
     * 下单：应用编号、充值账号（account）、金额（分）和附加信息
     */
    void createStoreOrder(String applicationId, int amountCents, String extra) {
        showProgressDialog(getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        // Runs the device's createStoreOrder off the main thread. handleCommand picks the reply
        // out by the tag "createStoreOrder".
        new ReflectInvokeThread(device, commHandler, "createStoreOrder", applicationId, account,
                amountCents, extra).start();
    }

    /**
     * 下单成功后记下订单号，确认信息，确认后以 USAGE_TYPE 4 进入读卡
     */
    @Override
    public void handleCommand(ApiResult result) {
        // Results with other tags are ignored here and leave the progress dialog showing.
        if (result.matchesTag("createStoreOrder")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Only code 0 reaches the confirm step. Any other code shows the error, and next can
            // be pressed again to place a new order.
            if (result.getCode() == 0) {
                // 读卡以支付订单号作随机数，签名和支付按支付订单号、商户号
                myApplication.getPayInfo().setPayOrderId(result.getString("pay_order_id"));
                myApplication.getPayInfo().setMerchantId(myApplication.getMerchantInfo().getMerchantId());
                new CommonChooseDialog(this, R.layout.choose_dialog_with_title, confirmHandler(), "请确认",
                        confirmText(), null, "确定", "取消").show();
            } else {
                DialogUtil.showErrorDialog(this, result);
            }
        }
    }
}
