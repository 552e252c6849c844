/*
 * Shows the details of a finished income transaction, read from the MachInfo and TransactionInfo
 * shared through myApplication, together with any stored signature bitmap. onCreate picks a layout
 * from device.callType and callScreenShowType, fills each TextView, and sets the continue-button
 * label on the bottom popup from USAGE_TYPE and the store application id. The popup is given
 * printStatusHandler, so print status raised from it reaches this activity. onActivityResult
 * starts a Bluetooth print through the static PrintManager state when settingsForNormal marks
 * Bluetooth as opened. The More button and the back key branch on callType 1, which leads back to
 * the caller rather than into this app's own screens.
 */
package com.ixdevo.mach.android.openpos.income;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.application.ApplicationCenterActivity;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.print.PrintManager;
import com.ixdevo.mach.android.widget.OneButtonDialog;
import com.ixdevo.mach.android.widget.popup.BottomPopupDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class IncomeConfirmActivity extends MyActivity {
    private TextView machName = null;
    private TextView machId = null;
    private TextView cardValidateData = null;
    private TextView orderQueryNo = null;
    private TextView terminalId = null;
    private TextView bankName = null;
    private TextView cardId = null;
    private TextView referId = null;
    private TextView transactionTime = null;
    private TextView transactionType = null;
    private TextView amount = null;
    private TextView authorizationNo = null;
    private TextView transactionStatus = null;
    private Button moreButton = null;

    private TopBar topBar = null;
    private Handler printStatusHandler = null;

    private BottomPopupDialog moreDialog = null;

    private ScrollView scrollView = null;
    private ImageView signatureImage;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The landscape layout is used only when callType is 1 and callScreenShowType is 0, and
        // every other combination gets the default layout; both layouts need the same view ids,
        // because the lookups below are cast and used without null checks.
        if (device.callType == 1
                && device.callScreenShowType == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.income_confirm_land);
        } else {
            setContentView(R.layout.income_confirm);
        }

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new ConfirmTopBarListener(this));
        // For callType 1, the back button is relabelled and routed through ConfirmBackListener; in
        // other cases the TopBar keeps its default back handling.
        if (device.callType == 1) {
            String btnStr = "返回";
            topBar.setBackButtonText(btnStr);
            topBar.setOnBackClickListener(new ConfirmBackListener(this));
        }
        moreButton = (Button) findViewById(R.id.buttonMore);
        signatureImage = (ImageView) findViewById(R.id.ivSignature);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        machName = (TextView) findViewById(R.id.textViewMachName);
        machId = (TextView) findViewById(R.id.textViewMachId);
        cardValidateData = (TextView) findViewById(R.id.textViewCardValidateData);
        orderQueryNo = (TextView) findViewById(R.id.textViewOrderQueryNo);
        terminalId = (TextView) findViewById(R.id.textViewTerminalId);
        bankName = (TextView) findViewById(R.id.textViewBankName);
        cardId = (TextView) findViewById(R.id.textViewCardId);
        referId = (TextView) findViewById(R.id.textViewReferId);
        transactionTime = (TextView) findViewById(R.id.textViewTransactionTime);
        transactionType = (TextView) findViewById(R.id.textViewTransactionType);
        amount = (TextView) findViewById(R.id.textViewAmount);
        authorizationNo = (TextView) findViewById(R.id.textViewAuthorizationNo);
        transactionStatus = (TextView) findViewById(R.id.textViewTransactionStatue);

        // Every value comes from the shared MachInfo and TransactionInfo, so earlier screens must
        // have filled them already; for example, IncomeReadPasswordActivity stores the bank name
        // and transaction time from a successful payRequest.
        machName.setText(myApplication.getMachInfo().getMachName());
        machId.setText(myApplication.getMachInfo().getMachId());
        cardValidateData.setText(myApplication.getTransactionInfo().getCardValidateDate());
        orderQueryNo.setText(myApplication.getTransactionInfo().getOrderQueryNo());
        terminalId.setText(myApplication.getTransactionInfo().getTerminalId());
        bankName.setText(myApplication.getTransactionInfo().getBankName());
        cardId.setText(DialogUtil.formatCardId(myApplication.getTransactionInfo().getCardId()));
        referId.setText(myApplication.getTransactionInfo().getReferId());
        transactionTime.setText(myApplication.getTransactionInfo().getTransactionTime());

        // For USAGE_TYPE 4, the goods name replaces the transaction type both on screen and in the
        // shared TransactionInfo, so the same value is in the object later passed to
        // PrintManager.print.
        if (USAGE_TYPE == 4) {
            transactionType.setText(device.getGoodsName());
            myApplication.getTransactionInfo().setTransactionType(device.getGoodsName());
        } else {
            transactionType.setText(myApplication.getTransactionInfo().getTransactionType());
        }

        // The amount string is shown with the currency suffix appended by plain concatenation; no
        // number formatting is applied.
        amount.setText(myApplication.getTransactionInfo().getAmount() + "元");
        authorizationNo.setText(myApplication.getTransactionInfo().getAuthorizationNo());
        transactionStatus.setText(myApplication.getTransactionInfo().getTransactionStatus());

        moreButton.setOnClickListener(this);

        // The handler has to exist before the popup is built, because BottomPopupDialog takes it
        // in its constructor.
        printStatusHandler = new PrintStatusHandler(this);

        moreDialog = new BottomPopupDialog(this, this.printStatusHandler);
        moreDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Continue label: for USAGE_TYPE 4 it is chosen by comparing storeApplicationID
        // case-insensitively, so "21" and "18" each give their own text and any other id keeps the
        // first one (for example, "18" gives 继续还款). USAGE_TYPE 1 gets its own label, and other
        // usage types leave the dialog's default.
        if (USAGE_TYPE == 4) {
            String storeApplicationID = device.getStoreApplicationID();
            String btnTextStr = "继续充值";
            if (storeApplicationID.equalsIgnoreCase("21")) {
                btnTextStr = "继续转账";
            } else if (storeApplicationID.equalsIgnoreCase("18")) {
                btnTextStr = "继续还款";
            }

            moreDialog.setContinueButtonText(btnTextStr);
        } else if(USAGE_TYPE == 1) {
            String btnTextStr = "继续收款";
            moreDialog.setContinueButtonText(btnTextStr);
        }

        // The bitmap stored as QrBitmap is the image shown in the signature view; when it is null,
        // the ImageView keeps whatever the layout gives it.
        Bitmap bitmapAutograph = myApplication.getTransactionInfo().getQrBitmap();
        if (bitmapAutograph != null)
            signatureImage.setImageBitmap(bitmapAutograph);


        // With USAGE_TYPE 4 and store id "406", the wechat flag is set to "1" and
        // payType_<operator> = 2 is written synchronously through commit() before the one-button
        // notice is shown; its confirm action goes to WechatOpenOkListener.
        if(USAGE_TYPE == 4 && device.getStoreApplicationID().equals("406")){

            myApplication.getMachInfo().setWechatPayFlag("1");
            settingsForNormal.edit().putInt("payType_"+myApplication.getMachInfo().getOperator(), 2).commit();

            new OneButtonDialog(_this, R.layout.wechat_pay_open_ok_dialog, new WechatOpenOkListener(this),
                    "提示",
                    "微信支付开通成功",
                    "您现在可以返回首页用微信支付收款啦",
                    "知道了",
                    null).show();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonMore:
                // In callType 1 the More button opens IncomeSendTicketActivity directly instead of
                // showing the popup.
                if (device.callType == 1) {
                    startActivity(IncomeSendTicketActivity.class);
                } else {
                    moreDialog.show();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any delivered result triggers this block, and requestCode and resultCode are not
        // checked. The static PrintManager fields printType (default "1") and printConfig are set
        // right before print, because print reads them as shared state.
        boolean bluetoothOpened = settingsForNormal.getBoolean("bluetoothopened", false);
        if (bluetoothOpened) {
            String bluetoothmac = settingsForNormal.getString("bluetoothmac", "");
            PrintManager.printType = settingsForNormal.getString("selectprinttype", "1");
            PrintManager.printConfig = myApplication.getPrintConfig();
            DialogUtil.showProgressDialog(_this, getString(R.string.print_title), getString(R.string.print_content));
            PrintManager.print(myApplication.getTransactionInfo(), myApplication.getMachInfo(), bluetoothmac, this, getPrintStatueHandler);
        }

    }

    @Override
    public void handleCommand(ServerResponse response) {
        response.isCommand("");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // callType 1 hands control back to the caller through DialogUtil.backToCaller.
                // Otherwise, USAGE_TYPE 4 with any store id except "406" goes to the application
                // center, and every other case, including "406", goes to IncomeInputActivity.
                if (device.callType == 1) {
                    DialogUtil.backToCaller(_this, device);
                } else {
                    if (USAGE_TYPE == 4 && !device.getStoreApplicationID().equals("406"))
                        startActivity(ApplicationCenterActivity.class);
                    else
                        startActivity(IncomeInputActivity.class);
                }
                break;
        }
        // Returns true for every key code, so no key event reaches the default Activity handling.
        return true;
    }
}
