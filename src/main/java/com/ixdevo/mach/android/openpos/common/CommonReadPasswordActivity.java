/*
 * Takes the card PIN on the phone for readers that cannot take it themselves. The screen shows the
 * amount and card number from the shared application state. On confirm it checks the PAN and a
 * six-digit PIN, then stores the format-0 PIN block in the card info and closes with RESULT_OK.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 手机端输入银行卡密码（刷卡器本身不能输密码的机型）。以请求码 2 打开：确定后把 PIN block 存入卡信息并
 * 返回 RESULT_OK，返回键为 RESULT_CANCELED。
 */
public class CommonReadPasswordActivity extends BaseActivity {

    private TopBar topBar;
    private TextView amountText;
    private TextView cardNoText;
    private EditText passwordEdit;
    private Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_read_password_layout);
        topBar = (TopBar) findViewById(R.id.topBar);
        amountText = (TextView) findViewById(R.id.tv_amount);
        cardNoText = (TextView) findViewById(R.id.tv_card_no);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmButton = (Button) findViewById(R.id.bt_confirm);

        topBar.setTitle(getString(R.string.input_card_password));
        topBar.setTopBarListener(new ReadPasswordTopBarListener(this));
        amountText.setText(myApplication.getTransactionInfo().getAmount());
        cardNoText.setText(myApplication.getCardInfo().getDisplayCardId());
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.bt_confirm) {
            return;
        }
        String pan = myApplication.getCardInfo().getPan();
        // pinBlock takes 13 digits from the end of the PAN, so a shorter or missing PAN is refused
        // with an alert instead of failing in substring.
        if (TextUtils.isEmpty(pan) || pan.length() < 13) {
            DialogUtil.showAlertDialog(_this, getString(R.string.read_card_no_fail), new ReadPasswordHandler(this));
            return;
        }
        String pin = passwordEdit.getText().toString();
        // Requires exactly six ASCII digits; the PIN field writes the length as a single digit.
        if (!pin.matches("\\d{6}")) {
            MessageUtils.showDefaultToast(this, getString(R.string.input_card_password));
            return;
        }
        myApplication.getCardInfo().setPinBlock(pinBlock(pin, pan));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * ISO 9564 format 0: PIN field XOR the 12 rightmost PAN digits without the check digit, as
     * 16 hex characters.
     */
    static String pinBlock(String pin, String pan) {
        // Example: PIN 123456 and PAN 4123456789012345 give the PIN field 06123456FFFFFFFF and the
        // PAN field 0000345678901234. XOR per hex digit yields 06120000876FEDCB.
        StringBuilder pinField = new StringBuilder("0").append(pin.length()).append(pin);
        while (pinField.length() < 16) {
            pinField.append('F');
        }
        // Takes the 12 digits before the last. A 13-digit PAN starts at index 0, so the length
        // check in onClick keeps this in range.
        String panDigits = pan.substring(pan.length() - 13, pan.length() - 1);
        String panField = "0000" + panDigits;
        StringBuilder block = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            int value = Character.digit(pinField.charAt(i), 16) ^ Character.digit(panField.charAt(i), 16);
            block.append(Character.toUpperCase(Character.forDigit(value, 16)));
        }
        return block.toString();
    }

    /**
     * Empty because this screen sends no device command whose result would arrive here.
     */
    @Override
    public void handleCommand(ApiResult result) {
    }
}
