/*
 * Screen for entering a credit card's expiry date and security code. onSetupViews reads the action
 * and the card, taken from the serialized card item or else from key_bind_card_nomb, and
 * onBindData shows the masked number. The confirm button validates the input and sends it through
 * QpayRequestApi.editBankCardInfo with EditCardInfoCallback. onCardInfoSaved then either retries
 * the payment or returns to bank card management, depending on the action.
 */
package com.ixdevo.mach.android.openpos.pay.bankcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.openpos.pay.QpayBindCardActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.widget.CommonActionBar;

/**
 * 提交信用卡安全码和有效期。action "ACTION_624"：快捷支付因安全码或有效期有误失败，
 * 修改后重新支付（卡号在 key_bind_card_nomb）；action "ACTION_AUC"：从银行卡管理提交已绑卡的
 * 安全码和有效期（卡在 data）。
 */
public class EditBankCardInfoActivity extends QpayBindCardActivity {

    /**
     * Only this action value is checked; any other action, including ACTION_AUC, takes the bank
     * card management path.
     */
    static final String ACTION_RETRY_PAY = "ACTION_624";

    String action;
    String cardId;
    ReqBoundQpayBankCardBean.BoundQpayBankCardItem cardItem;

    private TextView cardNumberText;
    private EditText expireInput;
    private EditText safetyInput;
    private Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bankcard_info);
        trackActivity(this);
        // Order matters: onSetupViews sets cardId and cardItem, onBindData reads them and finds
        // the confirm button, and onInitListeners then attaches the click listener to that button.
        onSetupViews();
        onBindData();
        onInitListeners();
    }

    @Override
    protected void onSetupViews() {
        super.onSetupViews();
        action = getIntent().getStringExtra("action");
        cardItem = (ReqBoundQpayBankCardBean.BoundQpayBankCardItem) getIntent().getSerializableExtra("data");
        // A card item takes priority, and its masked id becomes the card id sent to the server.
        if (cardItem != null) {
            cardId = cardItem.getCard_mask_id();
        } else {
            cardId = getIntent().getStringExtra("key_bind_card_nomb");
        }
    }

    @Override
    protected void onBindData() {
        super.onBindData();
        cardNumberText = (TextView) findViewById(R.id.tv_bkcd_number);
        expireInput = (EditText) findViewById(R.id.et_bkcd_expire);
        safetyInput = (EditText) findViewById(R.id.et_bkcd_safety);
        confirmButton = (Button) findViewById(R.id.bt_todo_confirm);
        if (cardItem != null) {
            cardNumberText.setText(cardItem.getBankNameAndCardidLast4Char());
        } else if (!TextUtils.isEmpty(cardId) && cardId.length() > 4) {
            cardNumberText.setText("**** **** **** " + cardId.substring(cardId.length() - 4));
        }
    }

    @Override
    protected void onInitListeners() {
        super.onInitListeners();
        actionBar = (CommonActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("修改银行卡信息");
        actionBar.setActionBarListener(new EditCardBackListener(this));
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_todo_confirm) {
            submitCardInfo();
        }
    }

    /**
     * 有效期为 4 位数字（月年，如 0925），安全码为卡背面 3 位数字
     */
    private void submitCardInfo() {
        String expire = expireInput.getText().toString().trim();
        String safety = safetyInput.getText().toString().trim();
        // The month must be 01 to 12 followed by two digits, so 0925 passes while 1325 and 925
        // fail; the expiry is checked first, so only one message appears.
        if (!expire.matches("(0[1-9]|1[0-2])\\d{2}")) {
            MessageUtils.showPlainToast(_this, "请输入正确的有效期");
        } else if (!safety.matches("\\d{3}")) {
            MessageUtils.showPlainToast(_this, "请输入正确的安全码");
        } else {
            // On the management path, onCardInfoSaved closes this loading dialog.
            DialogUtil.showLoading(_this, "正在处理，请稍后");
            QpayRequestApi.editBankCardInfo(device, paySubType.getValue(), cardId, safety, expire, new EditCardInfoCallback(this));
        }
    }

    /**
     * 修改成功：支付失败进来的重新支付，银行卡管理进来的刷新已绑卡列表后回到银行卡管理
     */
    void onCardInfoSaved() {
        // The constant comes first in the comparison, so a null action takes the management path
        // without throwing.
        if (ACTION_RETRY_PAY.equals(action)) {
            retryPayment();
        } else {
            DialogUtil.dismissLoading();
            MessageUtils.showPlainToast(_this, "提交成功");
            startActivity(BankCardManagementActivity.class);
            finish();
        }
    }

    @Override
    public void handleCommand(ApiResult result) {
    }
}
