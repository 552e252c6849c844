/*
 * Shows the order's goods and amount and offers two ways to pay: card reading on another screen,
 * or quick pay with a bank, a card type and card details entered here. The bank list and per-bank
 * card types come from the leshua Device held by the shared device object. The choices are stored
 * both in this activity's fields and on that Device. quickPay validates the fields and sends the
 * payment on a background thread, and its reply in handleCommand decides whether to open a web
 * result page, close the screen or stay for another try.
 */
package com.ixdevo.mach.android.openpos.tanpayNetOrderPay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.android.leshua.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.topBar.TopBar;
import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 网上订单支付中心：展示订单商品和金额，可刷卡支付，或选择银行、支付方式并填写卡信息快捷支付。
 * 银行和支付方式取自进入前 queryBankSupport 建好的银行支持表（leshua Device）。
 * isFromWebPay 为 true 时，快捷支付结束后打开网页给出的支付成功/失败页面。
 */
public class PayCenterActivity extends BaseActivity {

    /**
     * This static flag is set by callers before opening the screen and cleared in onDestroy, so it
     * covers one visit only.
     */
    public static boolean isFromWebPay = false;

    private Device leshuaDevice;
    private TextView bankNameText;
    private TextView payTypeText;
    private EditText cardNumberEdit;
    private EditText cardHolderEdit;
    private EditText idCardEdit;
    private EditText mobileEdit;

    /**
     * An empty bankCode and a payType of -1 mean nothing has been chosen yet, and quickPay refuses
     * to proceed until both are set.
     */
    private String bankCode = "";
    private int payType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_center_activity);
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTitle("支付中心");
        topBar.setTopBarListener(new TopBarActionListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        leshuaDevice = device.getLeShuaDevice();
        ((TextView) findViewById(R.id.tv_pay_goods_name)).setText(device.getGoodsName());
        ((TextView) findViewById(R.id.tv_pay_amount)).setText(device.getPayAmountString() + "元");
        bankNameText = (TextView) findViewById(R.id.tv_pay_bank_name);
        payTypeText = (TextView) findViewById(R.id.tv_pay_type);
        cardNumberEdit = (EditText) findViewById(R.id.et_pay_card_number);
        cardHolderEdit = (EditText) findViewById(R.id.et_pay_card_holder);
        idCardEdit = (EditText) findViewById(R.id.et_pay_id_card);
        mobileEdit = (EditText) findViewById(R.id.et_pay_mobile);
        bankNameText.setOnClickListener(this);
        payTypeText.setOnClickListener(this);
        ((Button) findViewById(R.id.bt_pay_by_card)).setOnClickListener(this);
        ((Button) findViewById(R.id.bt_pay_quick)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay_by_card:
                startActivity(ReadCardAndPasswordActivity.class);
                break;
            case R.id.tv_pay_bank_name:
                chooseBank();
                break;
            case R.id.tv_pay_type:
                choosePayType();
                break;
            case R.id.bt_pay_quick:
                quickPay();
                break;
        }
    }

    /** 银行列表第 0 项是“请选择银行”。 */
    private void chooseBank() {
        final String[] codes = leshuaDevice.debitBankCodes;
        final String[] names = leshuaDevice.debitBankNames;
        // Item 0 of the bank arrays is a placeholder, so one entry or fewer leaves no real bank to
        // choose.
        if (codes == null || codes.length <= 1) {
            DialogUtil.showToast(context, "暂无支持的银行");
            return;
        }
        // Skipping the placeholder shifts every index by one. For example, with three names the
        // dialog shows names 1 and 2, and tapping the second item (which 1) selects codes[2].
        final String[] items = new String[names.length - 1];
        System.arraycopy(names, 1, items, 0, items.length);
        new AlertDialog.Builder(this).setTitle("请选择银行").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bankCode = codes[which + 1];
                bankNameText.setText(items[which]);
                leshuaDevice.setSelectedBankCode(bankCode);
                leshuaDevice.setSelectedBankName(items[which]);
                leshuaDevice.bankSelected = true;
                // 换银行后取该行的缺省支付方式
                payType = -1;
                payTypeText.setText(leshuaDevice.cardTypeNames.get("-1"));
                for (int type : supportedPayTypes()) {
                    // The first supported type is always taken. A later type then replaces it only
                    // if the defaults hold "bankCode_type" for it. For example, types [0, 1] with
                    // a default for type 1 end on 1, and with no default they stay on 0.
                    if (payType < 0 || leshuaDevice.defaultPayTypes.containsKey(bankCode + "_" + type)) {
                        payType = type;
                    }
                }
                if (payType >= 0) {
                    payTypeText.setText(leshuaDevice.cardTypeNames.get(String.valueOf(payType)));
                }
            }
        }).show();
    }

    private List<Integer> supportedPayTypes() {
        List<Integer> types = new ArrayList<Integer>();
        // A missing table or a bank with no entry gives an empty list rather than null.
        int[] payTypes = leshuaDevice.bankPayTypes == null ? null : leshuaDevice.bankPayTypes.get(bankCode);
        if (payTypes != null) {
            for (int type : payTypes) {
                types.add(type);
            }
        }
        return types;
    }

    private void choosePayType() {
        // Card types depend on the bank, so a bank has to be chosen first.
        if (!leshuaDevice.bankSelected || TextUtils.isEmpty(bankCode)) {
            DialogUtil.showToast(context, "请先选择银行");
            return;
        }
        final List<Integer> types = supportedPayTypes();
        // Items follow the order of types, so the tapped index maps straight back to its pay type.
        String[] items = new String[types.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = leshuaDevice.cardTypeNames.get(String.valueOf(types.get(i)));
        }
        new AlertDialog.Builder(this).setTitle("请选择卡类型").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                payType = types.get(which);
                payTypeText.setText(leshuaDevice.cardTypeNames.get(String.valueOf(payType)));
            }
        }).show();
    }

    private void quickPay() {
        // Spaces are removed from the card number so that grouped input such as "6222 0200" counts
        // and is sent as digits only.
        String cardNumber = cardNumberEdit.getText().toString().replace(" ", "");
        String cardHolder = cardHolderEdit.getText().toString().trim();
        String idCardNumber = idCardEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(bankCode)) {
            DialogUtil.showToast(context, "请选择银行");
            return;
        }
        if (payType < 0) {
            DialogUtil.showToast(context, "请选择卡类型");
            return;
        }
        // The checks run in order and stop at the first failure. The card and mobile checks look
        // only at length: at least 12 characters for the card and exactly 11 for the mobile.
        if (cardNumber.length() < 12) {
            DialogUtil.showToast(context, "请输入正确的银行卡号");
            return;
        }
        if (TextUtils.isEmpty(cardHolder) || TextUtils.isEmpty(idCardNumber)) {
            DialogUtil.showToast(context, "请输入持卡人姓名和身份证号");
            return;
        }
        if (mobile.length() != 11) {
            DialogUtil.showToast(context, "请输入正确的手机号");
            return;
        }
        // The details are kept on the leshua Device as well as being passed to the call below.
        leshuaDevice.setCardNumber(cardNumber);
        leshuaDevice.setCardHolderName(cardHolder);
        leshuaDevice.setIdCardNumber(idCardNumber);
        leshuaDevice.setMobile(mobile);
        DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        new ReflectInvokeThread(device, commHandler, "leshuaQuickPay", device.getLeshuaPayOrderId(), bankCode,
                String.valueOf(payType), cardNumber, cardHolder, idCardNumber, mobile).start();
    }

    private void openResultPage(String resultUrl) {
        // The result page opens only for web payments and only when the result URL is non-empty.
        // Opening it also closes this screen.
        if (isFromWebPay && !TextUtils.isEmpty(resultUrl)) {
            MachInfoWebViewActivity.url = resultUrl;
            startActivity(MachInfoWebViewActivity.class);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared so that a later visit from a non-web entry does not open result
        // pages.
        isFromWebPay = false;
    }

    @Override
    public void handleCommand(ApiResult apiResult) {
        DialogUtil.dismissProgressDialog();
        // Only replies tagged leshuaQuickPay are handled here, although the progress dialog is
        // dismissed for any reply.
        if (apiResult.matchesTag("leshuaQuickPay")) {
            if (apiResult.getCode() == 0) {
                DialogUtil.showToast(context, "支付成功");
                openResultPage(BaseActivity.tenpayPayContentPaySuccessUrl);
                // openResultPage may already have called finish, so finish is skipped here in that
                // case. Either way the screen closes after a successful payment.
                if (!isFinishing()) {
                    finish();
                }
            } else {
                DialogUtil.showApiError(context, apiResult);
                // After a failure the screen stays open for another try, unless a web fail page
                // was opened, which closes it.
                openResultPage(BaseActivity.tenpayPayContentPayFailUrl);
            }
        }
    }
}
