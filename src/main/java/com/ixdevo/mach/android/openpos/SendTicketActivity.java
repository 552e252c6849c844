/*
 * Screen that shows the transaction ticket as a QR code and can email it. onCreate picks the
 * layout, posts RestoreEmailRunnable to refill the last address, and starts the QR query through
 * QrCodeCallback. The email is validated and sent on a ReflectInvokeThread; handleCommand routes
 * the reply to onSendResult. That method saves the address and shows a success dialog whose
 * FinishHandler closes the screen.
 */
package com.ixdevo.mach.android.openpos;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.image.ImageLoader2;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.widget.editText.AutoCompleteEmailEditText;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendTicketActivity extends BaseActivity {
    String tag = "BaseSendTicketActivity";
    protected TopBar topBar;
    private Button postButton;
    private TextView sendByEmailText;

    AutoCompleteEmailEditText emailEdit;

    ImageView qrCodeView;
    TextView statusText;

    ImageLoader2 qrLoader;


    private String email;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Call types 1 and 2 with screen show type 0 use the landscape layout; every other
        // combination uses the portrait one.
        if ((device.callType == 1 || device.callType == 2) && device.callScreenShowType == 0) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            super.setContentView(R.layout.base_send_ticket_land);
        }else {
            super.setContentView(R.layout.base_send_ticket);
        }

        topBar = (TopBar) findViewById(R.id.topBar);
        postButton = (Button) findViewById(R.id.buttonPost);
        postButton.setOnClickListener(this);

        sendByEmailText = (TextView) findViewById(R.id.textViewSendByEmail);

        emailEdit = (AutoCompleteEmailEditText) findViewById(R.id.editTextSendTo);


        // Posting to the root view runs the restore after the view is attached rather than during
        // onCreate.
        findViewById(R.id.layoutRoot).post(new RestoreEmailRunnable(this));

        qrLoader = ImageLoader2.getInstance(this);
        showQrCode();
    }

    private void showQrCode() {
        statusText = (TextView) findViewById(R.id.textViewShowStatus);
        qrCodeView = (ImageView) findViewById(R.id.wechat_tr_code);

        ViewGroup.LayoutParams lp = qrCodeView.getLayoutParams();
        // The QR view is a square of screen width minus 130dp. Example: 1080px at density 3 gives
        // 130dp = 390px, so 690×690.
        lp.width = (int) (dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                130, getResources().getDisplayMetrics()));
        lp.height = lp.width;
        qrCodeView.setLayoutParams(lp);

        statusText.setText("二维码初始化中,请稍后...");

        // USAGE_TYPE 4 selects the promo QR URL, otherwise the normal one. sendEmail makes the
        // same choice, so the emailed code matches the one shown.
        String qrCodesUrl = USAGE_TYPE == 4 ? myApplication.getTradeInfo().getPromoQrCodeUrl(): myApplication.getTradeInfo().getQrCodeUrl();
        loadQrCode(qrCodesUrl);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.buttonPost:
                sendEmail();
                break;
            default:
                break;
        }

    }

    private void loadQrCode(String qrUrl) {
        ApiClient.create(Device.BASE_WEB_URL).queryQrCode(qrUrl, new QrCodeCallback(this));
    }

    @Override
    public void handleCommand(ApiResult res) {
        // Only replies tagged with the method name given to ReflectInvokeThread in sendEmail reach
        // onSendResult.
        if (res.matchesTag("sendPhotoPicByMail"))
            onSendResult(res);
    }

    private void sendEmail() {

        // The trimmed address is kept in a field so onSendResult saves the exact address that was
        // sent.
        email = emailEdit.getText().toString().trim();

        if (email == null || email.equals("")) {
            DialogUtil.showErrorTip(this, getString(R.string.email_is_null));
            emailEdit.requestFocus();
            return;
        }
        Pattern emailPattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = emailPattern.matcher(email);
        if (!matcher.matches()) {
            DialogUtil.showErrorTip(this, getString(R.string.email_is_not_right));
            emailEdit.requestFocus();
            return;
        }
        DialogUtil.showProgressDialog(this, "提示", "正在发送");
        String userName = myApplication.getUserInfo().getMatchId();

        String qrCodesUrl = myApplication.getTradeInfo().getQrCodeUrl();

        qrCodesUrl = USAGE_TYPE == 4 ? myApplication.getTradeInfo().getPromoQrCodeUrl(): myApplication.getTradeInfo().getQrCodeUrl();

        // The thread calls sendPhotoPicByMail on the device with the match id, QR URL and email,
        // and posts the result to commHandler, which reaches handleCommand.
        ReflectInvokeThread th = new ReflectInvokeThread(device, commHandler, "sendPhotoPicByMail", userName, qrCodesUrl,
                email);
        th.start();
    }

    private void onSendResult(ApiResult res) {
        // The address is remembered only after a code-0 reply, so RestoreEmailRunnable refills
        // only addresses that were sent.
        if (res.getCode() == 0) {
            settingsForNormal.edit().putString("sendTicketEmail", email).commit();
            DialogUtil.showSuccessDialog(this, "发送成功", new FinishHandler(this));
        } else
            DialogUtil.showResultError(this, res);
    }

}
