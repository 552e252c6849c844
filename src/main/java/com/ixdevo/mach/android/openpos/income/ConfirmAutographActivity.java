/*
 * Shows the captured card signature with the amount and masked card number. On confirm it uploads
 * the signature and then starts the next step of the card transaction, chosen by the static
 * BaseActivity.USAGE_TYPE: a swipe payment (1), a pinpad payment (4), a revocation (3), a
 * real-name quick payment (6), or, for 14, a re-sign upload. The signature upload, the revoke and
 * pinpad requests and the connect-type update run on ReflectInvokeThread with commHandler. Their
 * results come back through handleCommand, which tells them apart by tag. Swipe payments run in
 * PayTask or MposPayTask and end in handleTradeResult. Every path branches on the configured POS
 * device type and writes its results into the transaction, card and pay-result objects held by
 * myApplication before the next screen opens.
 */
package com.ixdevo.mach.android.openpos.income;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pos.witsi.AutoConnectCodes;
import com.ixdevo.android.lepos.Base64Encoder;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.android.lepos.device.DeviceFactory;
import com.ixdevo.mach.android.mpos.PosDeviceConfig;
import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.appcenter.SwipeCouponFragment;
import com.ixdevo.mach.android.openpos.bean.PayBean;
import com.ixdevo.mach.android.openpos.bean.PayResultBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.QpayBySwipeRequest;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickLoanRepayInAdvanceActivity;
import com.ixdevo.mach.android.openpos.mach.quickenloans.QuickenLoansApplicationResultMessageActivity;
import com.ixdevo.mach.android.openpos.order.OrderUtils;
import com.ixdevo.mach.android.openpos.pay.QpayBindCardActivity;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.CardInfoModel;
import com.ixdevo.mach.android.util.DeviceMethod;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.TransactionInfo;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

/**
 * Uses members that are not declared here: device, commHandler, settingsForNormal, prefs,
 * myApplication, paySubType, _this and sendSwipeRequest. The activity itself is the click listener
 * for both buttons, so onClick below handles their taps.
 */
public class ConfirmAutographActivity extends QpayBindCardActivity {
    /**
     * Loaded from the t0_flag preference in onCreate and not changed afterwards. finishWithT0Flag
     * returns it to the caller as an extra of the same name.
     */
    boolean isT0Income;
    /**
     * Static, so it is shared by every instance and keeps its value across activity restarts. When
     * true, submitSignature copies what the signature view shows back into the transaction info
     * once, then clears it.
     */
    public static boolean needSaveBitmap = false;
    /**
     * Starts from the is_tplus0 preference and may be forced to 0 in onCreate. Both pay tasks pass
     * dealMode == 1 to buildPayBean, so any value other than 1 is treated the same as 0 there.
     */
    private int dealMode = 0;
    private ImageView signatureView;
    private Button returnButton;
    private Button confirmButton;
    private TextView amountView;
    private TextView cardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_autograph);

        initTopBar();

        // Call types 1 and 2 lock the screen to sensor landscape. Every other call type keeps the
        // orientation from the manifest or theme.
        if (this.device.callType == 2 || this.device.callType == 1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        // Both preferences are read before the T0 logic below, because that logic may rewrite
        // dealMode and clear the saved coupon flag.
        dealMode = settingsForNormal.getInt("is_tplus0", 0);
        LogUtil2.logInfo("ConfirmAutographActivity", "mDealMode=" + dealMode);
        isT0Income = settingsForNormal.getBoolean("t0_flag", false);
        LogUtil2.logInfo("ConfirmAutographActivity", "mDealMode isIncomeFlag=" + isT0Income);

        // Only a T0 income changes anything here. With dealMode 0, the saved coupon flag is
        // cleared. With any other dealMode, a coupon discount of 10001 forces dealMode back to 0.
        // For example, t0_flag true, is_tplus0 = 1 and getUseCoupon() = 10001 give dealMode 0, so
        // the pay tasks later pass false for the dealMode argument. When t0_flag is false,
        // dealMode keeps its stored value.
        if (isT0Income) {
            if (dealMode == 0) {
                com.ixdevo.mach.android.util.PayConfig.saveCouponFlag(settingsForNormal, myApplication, false);
            } else {
                if (getUseCoupon() == 10001) {
                    dealMode = 0;
                }
            }
        }

        LogUtil2.logInfo("ConfirmAutographActivity", "mDealMode=" + dealMode + "isUserCoupon=" + getUseCoupon());
        // This must run before initButtonsAndSignature, because it binds the confirm and return buttons
        // that initButtonsAndSignature attaches listeners to. Reversing the order leaves those fields
        // null when the listeners are set.
        bindViews();
        initButtonsAndSignature();
        AnalyticsReporter.trackPayment(_this, "autograph_confirm");
    }

    /**
     * Wires the top-bar back arrow and shows the amount at the right. The try block only prints
     * any exception, so a failure here leaves the bar partly set up but still lets onCreate go on
     * to bind the other views.
     */
    private void initTopBar(){
        try {
            ImageView imageviewBack = (ImageView) findViewById(R.id.iv_left_back);
            TextView tv_right_txt = (TextView) findViewById(R.id.tv_right_txt);

            imageviewBack.setOnClickListener(new BackClickListener(this));
            // Uses the same amount text as the amount view below: here with a leading yuan sign,
            // there with a trailing unit character.
            tv_right_txt.setText("¥" + myApplication.getTransactionInfo().getAmountText());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void bindViews() {
        returnButton = (Button) findViewById(R.id.btnReturn);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        signatureView = (ImageView) findViewById(R.id.autographView);
        amountView = (TextView) findViewById(R.id.tvAmount);
        cardView = (TextView) findViewById(R.id.tvCard);

        // The drawing cache is enabled here so that submitSignature can read the shown
        // signature through getDrawingCache when needSaveBitmap is set.
        signatureView.setDrawingCacheEnabled(true);
        signatureView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        // The amount and card number come from the shared transaction info. They show whatever an
        // earlier screen stored there before this activity started.
        amountView.setText(myApplication.getTransactionInfo().getAmountText() + "元");
        // The card number stored in the transaction info is passed through maskBankNo again before
        // it is shown after the label.
        cardView.setText("银行卡号:" + DialogUtil.maskBankNo(myApplication.getTransactionInfo().getMaskedCardNo()));
    }

    /**
     * Attaches this activity as the click listener, then shows the stored signature bitmap. If
     * getQrBitmap returns null, the image view keeps whatever the layout gave it, and a later
     * confirm still reads that bitmap for the upload.
     */
    public void initButtonsAndSignature() {
        confirmButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        Bitmap bitmap = myApplication.getTransactionInfo().getQrBitmap();
        if (bitmap != null) {
            signatureView.setImageBitmap(bitmap);
        }

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }


    /**
     * Always returns false, so no O2O order is auto-printed from this screen, whatever the
     * inherited default does.
     */
    @Override
    public boolean checkCanAutoPrintO2OOrder() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Dispatches by view id. Each action sits in its own try block, so an exception is only
     * printed and the activity stays open.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnReturn:
                try {
                    // Result code 1 tells the caller that the user went back from the signature
                    // screen without confirming.
                    setResult(1);
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.btnConfirm:
                try {
                    submitSignature();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Refreshes the stored signature if needed, then picks the next request from USAGE_TYPE. For
     * 1, 3, 4 and 6, the signature upload goes first, and its success in handleCommand starts the
     * pay or revoke step. For 14, ResignTask uploads directly. Any other usage type does nothing
     * on confirm.
     */
    private void submitSignature() {
        try {
            if (needSaveBitmap) {
                // The drawing cache was enabled in bindViews. createBitmap copies it, so the
                // stored bitmap does not share the view's cache, which the view can rebuild or
                // recycle.
                Bitmap canvasBitmap = signatureView.getDrawingCache();
                Bitmap bmp = Bitmap.createBitmap(canvasBitmap, 0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());
                myApplication.getTransactionInfo().setQrBitmap(bmp);
                needSaveBitmap = false;
            }

            // Types 1 and 3 also push the connect type to the server first. Types 1 and 6 show the
            // pay-request dialog here, and sendTransactionSign then shows its own processing
            // dialog.
            if (BaseActivity.USAGE_TYPE == 1) {
                sendConnectTypeUpdate();
                DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                if (device.callType == 1 || device.callType == 2) {
                    sendTransactionSign();
                }else{
                    sendTransactionSign();
                }
            } else if(BaseActivity.USAGE_TYPE == 4){
                sendTransactionSign();

            } else if (BaseActivity.USAGE_TYPE == 3) {
                sendConnectTypeUpdate();
                sendTransactionSign();

            } else if (BaseActivity.USAGE_TYPE == 6) {
                DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                sendTransactionSign();
            } else if (BaseActivity.USAGE_TYPE == 14) {
                // The re-sign path uploads the bitmap already stored in the transaction info, so
                // it relies on the needSaveBitmap copy above for any new drawing.
                new ResignTask(myApplication.getTransactionInfo().getQrBitmap()).execute();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Sends the connect type only when it differs from the value last confirmed by the server,
     * which is kept in the localUpdateConnectType preference. For example, a stored empty string
     * and connect type 2 send "1". On success, handleCommand stores "2", and the next call with
     * type 2 sends nothing.
     */
    private void sendConnectTypeUpdate() {
    	String localUpdateType = settingsForNormal.getString("localUpdateConnectType", "");
    	if( !localUpdateType.equals(String.valueOf(myApplication.getConnectConfig().getConnectType())) ) {
    		
    		// Maps the app's connect type to the code the server receives: 2 becomes "1", 1
    		// becomes "2" and 3 stays "3". Any other connect type on the WITSI device also sends
    		// "3". Any other combination keeps this placeholder value.
    		String updateType = "UPDATE_CONNECT_TYPE_BOX";
    		if (myApplication.getConnectConfig().getConnectType() == 2) {
    			updateType = "1";
    		} else if (myApplication.getConnectConfig().getConnectType() == 1) {
    			updateType = "2";
    		} else if (myApplication.getConnectConfig().getConnectType() == 3) {
    			updateType = "3";
    		} else if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
    			updateType = "3";
    		}
    		
    		// The reflection tag "updateSelectConnectType" is the key that handleCommand matches
    		// to store the new type. Renaming either one breaks that link.
    		new com.ixdevo.mach.android.util.ReflectInvokeThread(this.device, commHandler, "updateSelectConnectType", myApplication
                    .getMerchantInfo().getOperatorId(), myApplication.getMerchantInfo()
                    .getMerchantNo(), updateType).start();
    	}
    }

    /**
     * Back opens the cancel-confirmation dialog instead of finishing. The method returns true for
     * every key, so no key event reaches the default activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
        }

        return true;
    }

    /**
     * The dialog's buttons are handled by TradeNavigationHandler. This method only builds the
     * dialog and shows it.
     */
    final void showCancelDialog() {

        new CommonChooseDialog(_this, R.layout.choose_dialog_with_title, new TradeNavigationHandler(this), "提示", "请确认取消此笔交易", null, "确定", "返回").show();
    }

    /**
     * Passes a status code to the PosManager singleton: the callers pass "00" after a successful
     * payment and "03" after a failed one. Exceptions are only printed, so the caller's result
     * handling always goes on.
     */
    private void reportStatus(String status) {
        try {
            PosManager manager = PosManager.getInstance();
            manager.secondAuthor(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行退货
     */
    private void revokeTransaction() {
        // The operator password comes from the merchant info. If that is empty, the value saved
        // under SP_KEY_OPERATERPWD_VFC is used, and its default is an empty string.
        String operatorPassword = myApplication.getMerchantInfo().getOperatorPwd();
        if (TextUtils.isEmpty(operatorPassword)) {
            operatorPassword = settingsForNormal.getString("SP_KEY_OPERATERPWD_VFC", "");
        }

        // Each branch starts a revoke on a background thread, and its tag routes the answer
        // through handleCommand into handleRevokeResult. The first device group sends POS config
        // values including session id, mode, working key and timeout. The other groups send values
        // from the transaction, merchant and card info.
        switch (PosDevConfig.getInstance().getPosDevType()) {
            case MOFANG_POS:
            case LANDI_POS:
            case DONGLIAN_POS:
            case QPOS_POS:
            case ZHONGCI_POS:
                DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                new ReflectInvokeThread(this.device, commHandler,
                        "zhognciRevokeTransRequest", myApplication.getPosConfig()
                        .getDeviceModel(), myApplication.getPosConfig()
                        .getTerminalNo(), myApplication.getPosConfig().getPublicKey(),
                        myApplication.getPosConfig().getSessionId(), operatorPassword,
                        LocationUtil.getLatitude(), LocationUtil.getLongitude(),
                        myApplication.getPosConfig().getMode(),
                        myApplication.getPosConfig().getWorkingKey(),
                        myApplication.getPosConfig().getTimeout()).start();
                break;
            case JHL_POS:
            case XGD_POS:
            case CENTERM_POS:
            case MOFANG_P_POS:
            case DONGLIAN_111_POS:
                DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                myApplication.getPosConfig().setRetryCount(
                        myApplication.getTransactionInfo().getAmountCents());
                // Modes "1" and KIND_SEVEN choose the IC-card revoke, and "0" chooses the plain
                // revoke. Any other mode still shows the pay-request dialog but starts no request,
                // so no result ever comes back to close it.
                if ("1".equalsIgnoreCase(myApplication.getPosConfig().getMode()) || PosDeviceConfig.KIND_SEVEN.equalsIgnoreCase(myApplication.getPosConfig().getMode())) {
                    new ReflectInvokeThread(this.device, commHandler,
                            "ICCardRevokeTransRequest", myApplication.getPosConfig()
                            .getDeviceModel(), myApplication.getPosConfig()
                            .getTerminalNo(), myApplication.getPosConfig().getPublicKey(),
                            operatorPassword, LocationUtil.getLatitude(),
                            LocationUtil.getLongitude()).start();
                } else if ("0".equalsIgnoreCase(myApplication.getPosConfig().getMode())) {
                    new ReflectInvokeThread(this.device, commHandler,
                            "revokeTransRequest", myApplication.getPosConfig()
                            .getDeviceModel(), myApplication.getPosConfig()
                            .getTerminalNo(), myApplication.getPosConfig().getPublicKey(),
                            operatorPassword, LocationUtil.getLatitude(),
                            LocationUtil.getLongitude()).start();

                }
                break;
            case WITSI_POS:

                // The IC-card revoke is used only for connect mode 2 without auto-reconnect. Every
                // other connect state falls back to the plain revoke with the same arguments.
                if (AutoConnectCodes.getInstance().connectMode == 2 && !AutoConnectCodes.getInstance().isAutoReconnect()) {

                    DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                    new ReflectInvokeThread(this.device, commHandler, "ICCardRevokeTransRequest",
                            myApplication.getTransactionInfo().getBatchNo(), myApplication.getMerchantInfo().getTerminalId(),
                            myApplication.getCardInfo().getTrack1Hex(),
                            operatorPassword,
                            LocationUtil.getLatitude(), LocationUtil.getLongitude()
                    ).start();

                } else {
                    DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                    new ReflectInvokeThread(this.device, commHandler, "revokeTransRequest",
                            myApplication.getTransactionInfo().getBatchNo(), myApplication.getMerchantInfo().getTerminalId(),
                            myApplication.getCardInfo().getTrack1Hex(),
                            operatorPassword,
                            LocationUtil.getLatitude(), LocationUtil.getLongitude()
                    ).start();
                }
                break;
            case DEFAULT_LESHUA:
                // Device types 3 and 4 with the new mode enabled take the IC-card revoke. The
                // break inside the inner if leaves the whole switch, so the plain revoke below
                // runs only when that case does not apply.
                if ((DeviceFactory.getDeviceType() == 4) || (DeviceFactory.getDeviceType() == 3)) {
                    if (myApplication.getConnectConfig().isNewModeEnabled()) {
                        DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                        new ReflectInvokeThread(this.device, commHandler, "ICCardRevokeTransRequest", myApplication.getTransactionInfo().getBatchNo(), myApplication.getMerchantInfo().getTerminalId(), myApplication.getCardInfo().getTrack1Hex(), operatorPassword, LocationUtil.getLatitude(), LocationUtil.getLongitude()).start();
                        break;
                    }
                }
                DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                new ReflectInvokeThread(this.device, commHandler, "revokeTransRequest", myApplication.getTransactionInfo().getBatchNo(), myApplication.getMerchantInfo().getTerminalId(), myApplication.getCardInfo().getTrack1Hex(), operatorPassword, LocationUtil.getLatitude(), LocationUtil.getLongitude()).start();
                break;
            // An unknown device type is only logged. No dialog is shown and no request is sent.
            default:
                Log.d("PosManager", "############### doRevokeTransRequest 机具类型未知 ############### ");
                break;
        }

    }

    /**
     * Starts the swipe payment after a successful signature upload for usage type 1. It runs in an
     * AsyncTask, whose result goes to handleTradeResult and not through handleCommand.
     */
    final void sendPayRequest() {
        // Marks the coupon data in SwipeCouponFragment as stale, because this payment may use a
        // coupon.
        SwipeCouponFragment.updateSwipeCouponData = true;
        // The night-fee choice is read once here and passed into the task, so changes made after
        // this point do not affect this payment.
        boolean isNightFreewrite = CouponManager.getInst().isSkjChecked();
        switch (PosDevConfig.getInstance().getPosDevType()) {
            case MOFANG_POS:
            case LANDI_POS:
            case DONGLIAN_POS:
            case QPOS_POS:
            case ZHONGCI_POS:
                myApplication.getPosConfig().setRetryCount(
                        myApplication.getTransactionInfo().getAmountCents());
                // Before each task, the POS config's retry count is set from the amount in cents.
                // That config object is then handed to MposPayTask, which builds the PayBean from
                // it.
                new MposPayTask(device, myApplication.getPosConfig(), isNightFreewrite, DeviceMethod.SIX.getType()).execute();
                break;
            case JHL_POS:
            case XGD_POS:
            case CENTERM_POS:
            case MOFANG_P_POS:
            case DONGLIAN_111_POS:
                myApplication.getPosConfig().setRetryCount(
                        myApplication.getTransactionInfo().getAmountCents());
                // Modes "1", KIND_SEVEN and "0" all submit with method TWO. Any other mode submits
                // nothing, and no task or dialog is started.
                if ("1".equalsIgnoreCase(myApplication.getPosConfig().getMode()) || PosDeviceConfig.KIND_SEVEN.equalsIgnoreCase(myApplication.getPosConfig().getMode())) {
                    new MposPayTask(device, myApplication.getPosConfig(), isNightFreewrite, DeviceMethod.TWO.getType()).execute();
                } else if ("0".equalsIgnoreCase(myApplication.getPosConfig().getMode())) {
                    new MposPayTask(device, myApplication.getPosConfig(), isNightFreewrite, DeviceMethod.TWO.getType()).execute();
                }
                break;
            case WITSI_POS:
                // A task runs for connect mode 2 without auto-reconnect, and for connect mode 1.
                // Any other connect state starts no payment.
                if (AutoConnectCodes.getInstance().connectMode == 2 && !AutoConnectCodes.getInstance().isAutoReconnect()) {
                    new PayTask(device, myApplication.getCardInfo(), isNightFreewrite, DeviceMethod.TWO.getType()).execute();
                } else if (AutoConnectCodes.getInstance().connectMode == 1) {
                    new PayTask(device, myApplication.getCardInfo(), isNightFreewrite, DeviceMethod.TWO.getType()).execute();
                }
                break;
            case DEFAULT_LESHUA:
                if ((DeviceFactory.getDeviceType() == 4) || (DeviceFactory.getDeviceType() == 3)) {
                    if (myApplication.getConnectConfig().isNewModeEnabled()) {
                        myApplication.getCardInfo().getPan();
                        myApplication.getCardInfo().getExpiry();
                        // In the new mode for device types 3 and 4, the track1Hex field of the
                        // card info is overwritten with the connection's diffuse factor before
                        // PayTask reads that card info to build the PayBean.
                        myApplication.getCardInfo().setTrack1Hex(myApplication.getConnectConfig()
                                .getDiffuseFactor());
                        new PayTask(device, myApplication.getCardInfo(), isNightFreewrite, DeviceMethod.TWO.getType()).execute();
                        break;
                    }
                }
                // Device types 2, 3 and 4 submit with method TWO, and every other type with method
                // ONE. For example, type 2, or type 3 with the new mode off, gives TWO, and type 5
                // gives ONE.
                if ((DeviceFactory.getDeviceType() != 4) && (DeviceFactory.getDeviceType() != 3) && (DeviceFactory.getDeviceType() != 2) ) {
                    new PayTask(device, myApplication.getCardInfo(), isNightFreewrite, DeviceMethod.ONE.getType()).execute();
                } else {
                    new PayTask(device, myApplication.getCardInfo(), isNightFreewrite, DeviceMethod.TWO.getType()).execute();
                }
                break;
            default:
                Log.d("PosManager", "############### doPayRequest 机具类型未知 ############### ");
                break;
        }

    }

    /**
     * Sends the pinpad payment for usage type 4 after the signature upload. Each request's tag is
     * one of the five pinpad tags that handleCommand routes to handlePayResult.
     */
    final void sendPayByLeshuaWithPinpad() {
        switch (PosDevConfig.getInstance().getPosDevType()) {
            case MOFANG_POS:
            case LANDI_POS:
            case DONGLIAN_POS:
            case QPOS_POS:
            case ZHONGCI_POS:
                DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                // This group compares the mode case-sensitively with equals, unlike the
                // equalsIgnoreCase checks of the second group. Modes other than "0" and "1" leave
                // the dialog shown and send nothing.
                if (myApplication.getPosConfig().getMode().equals("0")) {
                    new ReflectInvokeThread(this.device, commHandler,
                            "zhongciPayByLeshuaWithPinpad", myApplication.getPosConfig()
                            .getTerminalNo(), myApplication.getPosConfig()
                            .getPublicKey(), myApplication.getPosConfig()
                            .getSessionId(), myApplication.getPosConfig()
                            .getMacAddress(), myApplication.getPosConfig().getDeviceName(),
                            myApplication.getPosConfig().getWorkingKey()).start();
                } else if (myApplication.getPosConfig().getMode().equals("1")) {
                    new ReflectInvokeThread(this.device, commHandler,
                            "zhongciICPayByLeshuaWithPinpad", myApplication.getPosConfig()
                            .getTerminalNo(), myApplication.getPosConfig()
                            .getPublicKey(), myApplication.getPosConfig()
                            .getMacAddress(), myApplication.getPosConfig().getDeviceName(),
                            myApplication.getPosConfig().getPinCode(), myApplication.getPosConfig()
                            .getKsn(), myApplication.getPosConfig().getWorkingKey()).start();
                }
                break;
            case JHL_POS:
            case XGD_POS:
            case CENTERM_POS:
            case MOFANG_P_POS:
            case DONGLIAN_111_POS:
                DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                if ("1".equalsIgnoreCase(myApplication.getPosConfig().getMode()) || PosDeviceConfig.KIND_SEVEN.equalsIgnoreCase(myApplication.getPosConfig().getMode())) {
                    new ReflectInvokeThread(this.device, commHandler,
                            "ICCardPayByLeshuaWithPinpad", myApplication.getPosConfig()
                            .getTerminalNo(), myApplication.getPosConfig()
                            .getPublicKey(), myApplication.getPosConfig()
                            .getMacAddress(), LocationUtil.getLatitude(), LocationUtil.getLongitude(),
                            myApplication.getPosConfig().getPinCode(), myApplication
                            .getPosConfig().getKsn(), myApplication.getPosConfig()
                            .getDeviceName()).start();
                } else if ("0".equalsIgnoreCase(myApplication.getPosConfig().getMode())) {
                    new ReflectInvokeThread(this.device, commHandler,
                            "newPayByLeshuaWithPinpad", myApplication.getPosConfig()
                            .getTerminalNo(), myApplication.getPosConfig()
                            .getPublicKey(), myApplication.getPosConfig()
                            .getMacAddress(), LocationUtil.getLatitude(), LocationUtil.getLongitude(), myApplication
                            .getPosConfig().getDeviceName()).start();
                }
                break;
            case WITSI_POS:
                DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                // The pay-request dialog is shown again inside each inner branch, on top of the
                // one shown just above. A connect state outside both branches sends nothing.
                if (AutoConnectCodes.getInstance().connectMode == 2 && !AutoConnectCodes.getInstance().isAutoReconnect()) {
                    String track2 = myApplication.getCardInfo().getPan();
                    String track3 = myApplication.getCardInfo().getExpiry();
                    DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                    new ReflectInvokeThread(this.device, commHandler, "ICCardPayByLeshuaWithPinpad",
                            myApplication.getMerchantInfo().getTerminalId(),
                            myApplication.getCardInfo().getTrack1Hex(),
                            myApplication.getCardInfo().getTrack3Hex(), LocationUtil.getLatitude(), LocationUtil.getLongitude(),
                            track2, track3, myApplication.getCardInfo().getTrack1()).start();
                } else if (AutoConnectCodes.getInstance().connectMode == 1) {
                    DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                    new ReflectInvokeThread(this.device, commHandler,
                            "newPayByLeshuaWithPinpad", myApplication.getMerchantInfo().getTerminalId(), myApplication.getCardInfo()
                            .getTrack1Hex(), myApplication.getCardInfo()
                            .getTrack3Hex(), LocationUtil.getLatitude(), LocationUtil.getLongitude(), myApplication.getCardInfo()
                            .getTrack1()).start();
                }
                break;
            case DEFAULT_LESHUA:
                if ((DeviceFactory.getDeviceType() == 4) || (DeviceFactory.getDeviceType() == 3)) {
                    if (myApplication.getConnectConfig().isNewModeEnabled()) {
                        String track2 = myApplication.getCardInfo().getPan();
                        String track3 = myApplication.getCardInfo().getExpiry();
                        DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                        new ReflectInvokeThread(this.device, commHandler, "ICCardPayByLeshuaWithPinpad", myApplication.getMerchantInfo().getTerminalId(), myApplication.getCardInfo().getTrack1Hex(), myApplication.getCardInfo().getTrack3Hex(), LocationUtil.getLatitude(), LocationUtil.getLongitude(), track2, track3, myApplication.getCardInfo().getTrack1()).start();
                        break;
                    }
                }
                // Without the new mode, device types 2, 3 and 4 use the newer pinpad request and
                // all other types the older one. Both receive the same terminal id, card data and
                // location.
                if ((DeviceFactory.getDeviceType() == 4) || (DeviceFactory.getDeviceType() == 3) || (DeviceFactory.getDeviceType() == 2) ) {
                    DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                    new ReflectInvokeThread(this.device, commHandler, "newPayByLeshuaWithPinpad", myApplication.getMerchantInfo().getTerminalId(), myApplication
                            .getCardInfo().getTrack1Hex(),
                            myApplication.getCardInfo().getTrack3Hex(),
                            LocationUtil.getLatitude(), LocationUtil.getLongitude(), myApplication
                            .getCardInfo().getTrack1()).start();
                    break;
                } else {
                    DialogUtil.showPayRequest(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
                    new ReflectInvokeThread(this.device, commHandler, "payByLeshuaWithPinpad", myApplication.getMerchantInfo().getTerminalId(), myApplication
                            .getCardInfo().getTrack1Hex(),
                            myApplication.getCardInfo().getTrack3Hex(),
                            LocationUtil.getLatitude(), LocationUtil.getLongitude(), myApplication
                            .getCardInfo().getTrack1()).start();
                }
                break;
            default:
                Log.d("PosManager", "############### doPayByLeshuaWithPinpadRequest 机具类型未知 ############### ");
                break;
        }

    }

    /**
     * Builds the real-name quick-pay request for usage type 6 from the bound card and the
     * transaction, fills the device-specific fields, then hands it to the inherited
     * sendSwipeRequest.
     */
    private void sendQpayBySwipe() {
        DialogUtil.showMessage(_this, "正在实名支付，请稍后");
        QpayBySwipeRequest message = new QpayBySwipeRequest();

        message.setBind_id(myApplication.getBindInfo().getBind_id());
        message.setOrder_id(myApplication.getTransactionInfo().getBatchNo());
        // The amount is sent as an integer string in cents, for example 1250 cents becomes "1250",
        // with no decimal point.
        message.setAmount(Integer.toString(myApplication.getTransactionInfo().getAmountCents()));
        message.setGood_name(prefs.getString("qpay_cofig_trade_name", ""));

        // The T0 flag comes from the qpay config preference and defaults to 1 when the key has
        // never been stored.
        message.setT0_flag(Integer.toString(prefs.getInt("qpay_cofig_t0_flag", 1)));
        message.setCard_type(myApplication.getBindInfo().getCard_type());
        message.setModel(paySubType.getValue());
        // The first device group sends device type "1" and version "6" with the working key as
        // diffuse factor. Every other branch sends device type "0" with an empty diffuse factor. A
        // device type outside these cases leaves all device fields unset, and the request is still
        // sent.
        switch (PosDevConfig.getInstance().getPosDevType()) {
            case MOFANG_POS:
            case LANDI_POS:
            case DONGLIAN_POS:
            case QPOS_POS:
            case ZHONGCI_POS:
                message.setPinpad_id(myApplication.getPosConfig().getTerminalNo());
                message.setPin(myApplication.getPosConfig().getMacAddress());
                message.setTrack2data(myApplication.getPosConfig().getPublicKey());
                message.setDiffuse_factor(myApplication.getPosConfig().getWorkingKey());
                message.setDevice_type("1");
                message.setVersion_type("6");
                break;
            case JHL_POS:
            case XGD_POS:
            case CENTERM_POS:
            case MOFANG_P_POS:
            case DONGLIAN_111_POS:
                message.setPinpad_id(myApplication.getPosConfig().getTerminalNo());
                message.setPin(myApplication.getPosConfig().getMacAddress());
                message.setTrack2data(myApplication.getPosConfig().getPublicKey());
                message.setDiffuse_factor("");
                message.setDevice_type("0");
                message.setVersion_type("2");
                break;
            case WITSI_POS:
                message.setPinpad_id(myApplication.getMerchantInfo().getTerminalId());
                message.setPin(myApplication.getCardInfo().getTrack3Hex());
                message.setTrack2data(myApplication.getCardInfo().getTrack1Hex());
                message.setDiffuse_factor("");
                message.setDevice_type("0");
                message.setVersion_type("2");
                break;
            case DEFAULT_LESHUA:
                String track3 = myApplication.getCardInfo().getTrack3Hex();
                // device type 4 expects the pin block padded with 16 'F'
                if (DeviceFactory.getDeviceType() == 4 && !TextUtils.isEmpty(track3) && !track3.endsWith("FFFFFFFFFFFFFFFF")) {
                    track3 = track3 + "FFFFFFFFFFFFFFFF";
                }
                // In the new mode, device types 3 and 4 send version "2". The break leaves the
                // switch before the version checks below.
                if ((DeviceFactory.getDeviceType() == 4) || (DeviceFactory.getDeviceType() == 3)) {
                    if (myApplication.getConnectConfig().isNewModeEnabled()) {
                        message.setPinpad_id(myApplication.getMerchantInfo().getTerminalId());
                        message.setPin(track3);
                        message.setTrack2data(myApplication.getCardInfo().getTrack1Hex());
                        message.setDiffuse_factor("");
                        message.setDevice_type("0");
                        message.setVersion_type("2");
                        break;
                    }
                }
                // Outside the new-mode case, types 2, 3 and 4 send version "2" and every other
                // type sends version "1". For example, device type 7 gives "1". The pin sent here
                // is the track3Hex value, already padded for type 4.
                if ((DeviceFactory.getDeviceType() != 4) && (DeviceFactory.getDeviceType() != 3) && (DeviceFactory.getDeviceType() != 2) ) {
                    message.setPinpad_id(myApplication.getMerchantInfo().getTerminalId());
                    message.setPin(track3);
                    message.setTrack2data(myApplication.getCardInfo().getTrack1Hex());
                    message.setDiffuse_factor("");
                    message.setDevice_type("0");
                    message.setVersion_type("1");
                    break;
                } else {
                    message.setPinpad_id(myApplication.getMerchantInfo().getTerminalId());
                    message.setPin(track3);
                    message.setTrack2data(myApplication.getCardInfo().getTrack1Hex());
                    message.setDiffuse_factor("");
                    message.setDevice_type("0");
                    message.setVersion_type("2");
                    break;
                }
        }
        // Runs on every path through the switch, including an unknown device type.
        sendSwipeRequest(message);
    }

    /**
     * Every result from a ReflectInvokeThread started here lands in this method and is told apart
     * by its tag. The signature-upload result starts the step for the current usage type. Pay,
     * revoke and connect-type results go to their own handlers. A tag that matches none of these
     * is ignored.
     */
    @Override
    public void handleCommand(com.ixdevo.mach.android.util.ApiResult result) {
        if (result.matchesTag("sendTransactionSign")) {
            // Only code 0 moves on. Usage type 14 simply finishes with RESULT_OK, and any usage
            // type not listed does nothing after a successful upload.
            if (result.getCode() == 0) {
                if (BaseActivity.USAGE_TYPE == 3) {
                    revokeTransaction();
                } else if (BaseActivity.USAGE_TYPE == 1) {
                    sendPayRequest();
                    AnalyticsReporter.trackEvent(this, "swipe_card_trans_ini");
                } else if (BaseActivity.USAGE_TYPE == 4) {
                    sendPayByLeshuaWithPinpad();
                } else if( BaseActivity.USAGE_TYPE == 6 ){
                	sendQpayBySwipe();
                } else if(BaseActivity.USAGE_TYPE == 14) {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                // On a failed upload, the API error dialog is shown and no pay or revoke request
                // is sent, so the user stays on this screen.
                DialogUtil.showApiError(this, result);
            }
        } else if (result.matchesTag("payByLeshuaWithPinpad")) {
            handlePayResult(result);
        } else if (result.matchesTag("newPayByLeshuaWithPinpad")) {
            handlePayResult(result);
        } else if (result.matchesTag("ICCardPayByLeshuaWithPinpad")) {
            handlePayResult(result);
        } else if (result.matchesTag("zhongciPayByLeshuaWithPinpad")) {
            handlePayResult(result);
        } else if (result.matchesTag("zhongciICPayByLeshuaWithPinpad")) {
            handlePayResult(result);
        } else if (result.matchesTag("revokeTransRequest")) {
            handleRevokeResult(result);
        } else if (result.matchesTag("ICCardRevokeTransRequest")) {
            handleRevokeResult(result);
        } else if (result.matchesTag("zhognciRevokeTransRequest")) {
            handleRevokeResult(result);
        } else if (result.matchesTag("updateSelectConnectType")) {
        	// The new connect type is stored only on success. A failed update leaves the old
        	// value, so the next confirm sends it again.
        	if (result.getCode() == 0) {
        		settingsForNormal.edit().putString("localUpdateConnectType", String.valueOf(myApplication.getConnectConfig().getConnectType())).commit();
        	}
        }
    }

    /**
     * Handles the results of PayTask and MposPayTask. Code 0 with a body copies the pay result
     * into the transaction and card info, reports "00" and picks the next screen. Code 0 without a
     * body, or any other code, reports "03" and shows a dialog for trying again.
     */
    private void handleTradeResult(com.ixdevo.mach.android.util.ApiResult result) {
        LogUtil2.logInfo("ConfirmAutographActivity", "status=" + result.getCode());
        if (result.getCode() == 0) {
            AnalyticsReporter.trackTransaction(this, "trans_ok", "0", "");
            PayResultBean payResultBean = (PayResultBean) result.getBody();
            // A body is present only when parseBody turned the result into a PayResultBean. A null
            // body with code 0 still counts as a failure below.
            if (payResultBean != null) {
                LogUtil2.logDebug("ConfirmAutographActivity", "PayResultBean is not null");
                myApplication.getCardInfo().setCardholderName(payResultBean.getIc_field_55());
                myApplication.getPosConfig().setFirmwareVersion(payResultBean.getIc_field_55());
                reportStatus("00");
                myApplication.getTransactionInfo().setTerminalId(payResultBean.getAuthorize_code());
                myApplication.getTransactionInfo().setRefNo(payResultBean.getCard_bank());
                myApplication.getTransactionInfo().setMaskedCardNo(payResultBean.getCard_id());
                myApplication.getTransactionInfo().setOrderId(payResultBean.getCard_valid());
                myApplication.getTransactionInfo().setMerchantName(payResultBean.getPay_order_id());
                myApplication.getTransactionInfo().setTraceNo(payResultBean.getReference_number());
                myApplication.getTransactionInfo().setAuthCode(payResultBean.getTransaction_time());
                myApplication.getTransactionInfo().setSceneCode(payResultBean.getPinpad_uuid());
                myApplication.getTransactionInfo().setBankName(payResultBean.getOwner_name());
                myApplication.getTransactionInfo().setBankCode(payResultBean.getIncome_bank_id());
                myApplication.getTransactionInfo().setCardScheme(payResultBean.getTrans_seq());

                myApplication.getTransactionInfo().setPointsBalance(payResultBean.getMerchant_number());
                myApplication.getTransactionInfo().setTradeUploadFlag(payResultBean.getCups_flag());
                myApplication.getTransactionInfo().setPosSn(payResultBean.getCups_merchant_id());
                myApplication.getTransactionInfo().setReceiptNo(payResultBean.getCups_merchant_name());
                myApplication.getTransactionInfo().setTransKind(TransactionInfo.PAY_TYPE_FIVE);
                myApplication.getTransactionInfo().setSignature(payResultBean.getIc_tag_aid());
                myApplication.getTransactionInfo().setDeviceNo(payResultBean.getIc_tag_atc());
                myApplication.getTransactionInfo().setQrCode(payResultBean.getIc_tag_tc());
                myApplication.getTransactionInfo().setCardTypeFlag(payResultBean.getPan_type());
                myApplication.getTransactionInfo().setOverseasCardFlag(payResultBean.getPan_overseas());
                myApplication.getTransactionInfo().setT0Flag(payResultBean.getT0_flag());
                myApplication.getTransactionInfo().setWxFlag(TextUtils.isEmpty(payResultBean.getWx_flag()) ? "" : payResultBean.getWx_flag());


                // When the saved coupon flag is set, the merchant's pay flag becomes "0", the
                // coupon flag is cleared and is_first_time is stored as false. These changes are
                // made only after a payment succeeds.
                if (com.ixdevo.mach.android.util.PayConfig.readCouponFlag(settingsForNormal, myApplication)) {
                    myApplication.getMerchantInfo().setPayFlag("0");
                    com.ixdevo.mach.android.util.PayConfig.saveCouponFlag(settingsForNormal, myApplication, false);
                    settingsForNormal.edit().putBoolean("is_first_time", false).commit();
                }

                myApplication.getTransactionInfo().setFeeAmount(payResultBean.getDelay_insurance_flag());
                myApplication.getTransactionInfo().setFeeText(payResultBean.getDelay_insurance_state());
                myApplication.getTransactionInfo().setSignStatus(payResultBean.getDelay_insurance_policy_num());


                // The pay-result map is filled with these keys for the screens opened next, and
                // error_code is set to "0" to mark success.
                myApplication.getPayResultMap().put("batch_id", payResultBean.getAuthorize_code());
                myApplication.getPayResultMap().put("transaction_time", payResultBean.getTransaction_time());
                myApplication.getPayResultMap().put("reference_id", payResultBean.getReference_number());
                myApplication.getPayResultMap().put("bank_name", payResultBean.getCard_bank());
                myApplication.getPayResultMap().put("terminal_id", payResultBean.getPinpad_uuid());
                myApplication.getPayResultMap().put("bank_no", DialogUtil.maskBankNo(payResultBean.getCard_id()));

                myApplication.getPayResultMap().put("error_code", "0");

                /** 实名付款 type=7 **/
                if ( BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 7) {
                    // Resetting the static type to 99 makes sure that later payments in the same
                    // process do not take the real-name branch again.
                    BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE = 99;
                    AppNavigator.getInstance().navigateHome(_this);
                }else if (com.ixdevo.mach.android.openpos.pay.PayConfigManager.getInstance().takeFlag()) {
                    sendSwipeRequest(myApplication.getQpayRequest());
                } else {
                    com.ixdevo.mach.android.openpos.pay.nightt0.DeductCtrl.notifyResult("5");
                    setResult(RESULT_OK, myApplication.getResultIntent());
                    finish();
                    OrderUtils.startPaySuccess(_this, 2);
                }
            } else {
                // A successful code without a body is reported to DeductCtrl as "1", the same as a
                // failed payment, and the fail dialog's handler decides what happens next.
                com.ixdevo.mach.android.openpos.pay.nightt0.DeductCtrl.notifyResult("1");
                LogUtil2.logDebug("ConfirmAutographActivity", "PayResultBean is null");
                myApplication.getCardInfo().setCardholderName("910A00000000000000003033");
                reportStatus("03");
                DialogUtil.showFailDialog(this, getString(R.string.system_fail), new TradeFailHandler(this));
            }
        } else {
            // Every failure code reports "1" to DeductCtrl and clears the current transaction
            // before any dialog is shown. The trans_fail event is sent only when the message is
            // not empty.
            com.ixdevo.mach.android.openpos.pay.nightt0.DeductCtrl.notifyResult("1");
            if( !TextUtils.isEmpty(result.getMessage()) ) AnalyticsReporter.trackTransaction(this, "trans_fail", "0", result.getMessage());
            myApplication.clearTransaction();

            // Code -999 shows the network-timeout dialog with a retry and a swipe-again choice.
            // Code -2007 shows the API error with ConfirmBindLeposHandler. Every other code offers
            // a new swipe.
            if (result.getCode() == -999) {
                myApplication.getCardInfo().setCardholderName("910A00000000000000003033");
                reportStatus("03");
                AnalyticsReporter.trackTransaction(this, "trans_fail", "0", this.getString(R.string.trans_error));
                new CommonChooseDialog(_this, R.layout.choose_dialog_with_title, new TimeoutRetryHandler(this), "提示", "网络超时", "支付请求失败，请重试!", "重试", "重新刷卡").show();
            } else if (result.getCode() == -2007) {
                myApplication.getCardInfo().setCardholderName("910A00000000000000003033");
                reportStatus("03");
                DialogUtil.showApiError(context, result, new ConfirmBindLeposHandler(this));
            } else {
                myApplication.getCardInfo().setCardholderName("910A00000000000000003033");
                reportStatus("03");

                // The server message and tip are shown when either is non-empty. Otherwise the
                // dialog shows the numeric code. For example, code -1 with an empty message and
                // tip gives the text ending in (-1).
                if ((result.getMessage() != null && !result.getMessage().equals("")) || (result.getTip() != null && !result.getTip().equals(""))) {
                    new CommonChooseDialog(_this, R.layout.choose_dialog_with_title_of_one_button, new CardRetryHandler(this), "提示", result.getMessage(), result.getTip(), "重新刷卡", null).show();
                } else {
                    new CommonChooseDialog(_this, R.layout.choose_dialog_with_title_of_one_button, new CardRetryHandler(this), "提示", "操作失败,状态码(" + result.getCode() + ")", null, "重新刷卡", null).show();
                }
            }
        }
    }

    /**
     * On success, the transaction is marked with PAY_TYPE_THREE and the scene code from
     * pinpad_uuid, USAGE_TYPE is set to 3, and the order detail opens. Failures go to
     * RevokeFailHandler through the API error dialog.
     */
    private void handleRevokeResult(com.ixdevo.mach.android.util.ApiResult result) {
        if (result.isCode(0)) {
            myApplication.getTransactionInfo().setTransKind(TransactionInfo.PAY_TYPE_THREE);
            myApplication.getTransactionInfo().setSceneCode(result.getString("pinpad_uuid"));
            // USAGE_TYPE is static, so this value stays in effect for every screen opened after
            // the revoke.
            BaseActivity.USAGE_TYPE = 3;
            OrderUtils.startOrderDetail(_this, 3);

            // For the WITSI device, the connection is started again after a successful revoke.
            if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                AutoConnectCodes.getInstance().startConnect();
            }
        } else {
            DialogUtil.showApiError(_this, result, new RevokeFailHandler(this));
        }
    }

    /**
     * Handles results of the pinpad requests. Unlike handleTradeResult, it neither clears the
     * transaction on failure nor notifies DeductCtrl. On success it also stores the merchant id as
     * the timestamp, and it picks its next screen from the loan-related usage flags.
     */
    private void handlePayResult(com.ixdevo.mach.android.util.ApiResult result) {
        if (result.getCode() == 0) {
            PayResultBean payResultBean = (PayResultBean) result.getBody();
            if (payResultBean != null) {
                myApplication.getCardInfo().setCardholderName(payResultBean.getIc_field_55());
                myApplication.getPosConfig().setFirmwareVersion(payResultBean.getIc_field_55());
                reportStatus("00");
                myApplication.getTransactionInfo().setTerminalId(payResultBean.getAuthorize_code());
                myApplication.getTransactionInfo().setRefNo(payResultBean.getCard_bank());
                myApplication.getTransactionInfo().setMaskedCardNo(payResultBean.getCard_id());
                myApplication.getTransactionInfo().setOrderId(payResultBean.getCard_valid());
                myApplication.getTransactionInfo().setMerchantName(payResultBean.getPay_order_id());
                myApplication.getTransactionInfo().setTraceNo(payResultBean.getReference_number());
                myApplication.getTransactionInfo().setAuthCode(payResultBean.getTransaction_time());
                myApplication.getTransactionInfo().setTimeStamp(payResultBean.getMerchant_id());
                myApplication.getTransactionInfo().setSceneCode(payResultBean.getPinpad_uuid());
                myApplication.getTransactionInfo().setBankName(payResultBean.getOwner_name());
                myApplication.getTransactionInfo().setBankCode(payResultBean.getIncome_bank_id());
                myApplication.getTransactionInfo().setCardScheme(payResultBean.getTrans_seq());

                myApplication.getTransactionInfo().setPointsBalance(payResultBean.getMerchant_number());
                myApplication.getTransactionInfo().setTradeUploadFlag(payResultBean.getCups_flag());
                myApplication.getTransactionInfo().setPosSn(payResultBean.getCups_merchant_id());
                myApplication.getTransactionInfo().setReceiptNo(payResultBean.getCups_merchant_name());
                myApplication.getTransactionInfo().setTransKind(TransactionInfo.PAY_TYPE_FIVE);

                /** 实名付款 type=7 **/
                if ( BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 7) {
                    // Real-name type 7 resets the flag to 99, sets the message status to 1 and
                    // opens the loan result screen. This activity is not finished on this path.
                    BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE = 99;
                    myApplication.getMsgInfo().setMsgStatus(1);
                    startActivity(QuickenLoansApplicationResultMessageActivity.class);
                } else if(BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE == 13){
                    BaseActivity.USAGE_TYPE_REALNAME_PAYMENT_TYPE = 99;
                    Intent intent = new Intent(this, QuickLoanRepayInAdvanceActivity.class);
                    intent.putExtra("repay_staus", QuickLoanRepayInAdvanceActivity.MODE_RESULT);
                    startActivity(intent);
                    finish();
                }
                 else if(BaseActivity.APPLICATION_FROM == 2){
                    // When the application was opened from source 2, the static URL of the web
                    // view is set to the payment-success page before the web view starts.
                    MachInfoWebViewActivity.url = MachInfoWebViewActivity.ICROFINANCE_PAY_SUCCESS_URL;
                	startActivity(MachInfoWebViewActivity.class);
                }else{
                    OrderUtils.startPaySuccess(_this, 2);
                }
            } else {
                // A successful code without a body is treated as a failure: the status is reported
                // as "03" and the fail dialog uses QuickenLoansResultHandler.
                myApplication.getCardInfo().setCardholderName("910A00000000000000003033");
                reportStatus("03");
                DialogUtil.showFailDialog(this, this.getString(R.string.system_fail), new QuickenLoansResultHandler(this));
            }
        } else {
            // The failure dialogs match handleTradeResult except for the handlers:
            // RetryCardHandler for timeouts and ConfirmBindDeviceHandler for -2007.
            if (result.getCode() == -999) {
                myApplication.getCardInfo().setCardholderName("910A00000000000000003033");
                reportStatus("03");
                new CommonChooseDialog(_this, R.layout.choose_dialog_with_title, new RetryCardHandler(this), "提示", "网络超时", "支付请求失败，请重试!", "重试", "重新刷卡").show();
            } else if (result.getCode() == -2007) {
                myApplication.getCardInfo().setCardholderName("910A00000000000000003033");
                reportStatus("03");
                DialogUtil.showApiError(context, result, new ConfirmBindDeviceHandler(this));
            } else {
                myApplication.getCardInfo().setCardholderName("910A00000000000000003033");
                reportStatus("03");

                if ((result.getMessage() != null && !result.getMessage().equals("")) || (result.getTip() != null && !result.getTip().equals(""))) {
                    new CommonChooseDialog(_this, R.layout.choose_dialog_with_title_of_one_button, new CardRetryHandler(this), "提示", result.getMessage(), result.getTip(), "重新刷卡", null).show();
                } else {
                    new CommonChooseDialog(_this, R.layout.choose_dialog_with_title_of_one_button, new CardRetryHandler(this), "提示", "操作失败,状态码(" + result.getCode() + ")", null, "重新刷卡", null).show();
                }
            }
        }
    }

    /**
     * Finishes with result code 101 and puts isT0Income under t0_flag, so the caller can tell T0
     * incomes apart when it reads the result.
     */
    final void finishWithT0Flag() {
        Intent intent = new Intent();
        intent.putExtra("t0_flag", isT0Income);
        setResult(101, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uploads the signature image; handleCommand continues according to USAGE_TYPE.
     */
    private void sendTransactionSign() {
        // The stored signature bitmap is compressed to bytes and Base64-encoded for the upload.
        // This runs on the UI thread before the background request starts.
        byte[] bitmapBytes = DialogUtil.bitmapToBytes(myApplication.getTransactionInfo().getQrBitmap());
        String autographBase64Str = Base64Encoder.encode(bitmapBytes, 0, bitmapBytes.length);

        String merchantId = myApplication.getMerchantInfo().getMerchantNo();
        String payOrderId = myApplication.getTransactionInfo().getBatchNo();

        // Type 4 takes the merchant id and pay order id its caller put in the pay info (setMerchantId,
        // setPayOrderId). All other types use the merchant number and batch number.
        if (BaseActivity.USAGE_TYPE == 4) {
            merchantId = myApplication.getPayInfo().getMerchantId();
            payOrderId = myApplication.getPayInfo().getBatchNo();
            LogUtil2.logInfo("ConfirmAutographActivity", "merchantId2=" + merchantId + "payOrderId=" + payOrderId);
        } else {
            merchantId = myApplication.getMerchantInfo().getMerchantNo();
            payOrderId = myApplication.getTransactionInfo().getBatchNo();
            LogUtil2.logInfo("ConfirmAutographActivity", "merchantId1=" + merchantId + "payOrderId=" + payOrderId);
        }

        // Usage types 1, 3, 4 and 6 show the pay-request wording, and any other type shows the
        // generic processing wording.
        if (BaseActivity.USAGE_TYPE == 4 || BaseActivity.USAGE_TYPE == 1 || BaseActivity.USAGE_TYPE == 3 || BaseActivity.USAGE_TYPE == 6) {
            DialogUtil.showDealWith(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
        } else {
            DialogUtil.showDealWith(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        }
        // The "sendTransactionSign" tag brings the upload result back to handleCommand, which then
        // starts the step for the current usage type.
        new ReflectInvokeThread(this.device, commHandler, "sendTransactionSign", merchantId, payOrderId, autographBase64Str).start();

    }

    /**
     * Re-uploads the signature for usage type 14. The request runs on a background thread, and the
     * result is kept in a field because doInBackground returns null.
     */
    private class ResignTask extends AsyncTask<Object, Void, Object> {
        ApiResult result;
        Bitmap bitmap;

        public ResignTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }


        @Override
        protected Object doInBackground(Object... params) {
            // Unlike sendTransactionSign, the re-sign request takes the transaction id and pay
            // order id from the pay order info.
            String merchantId = myApplication.getMerchantInfo().getMerchantNo();
            String transactionId = myApplication.getPayOrderInfo().getTransaction_id();
            String payOrderId = myApplication.getPayOrderInfo().getPay_order_id();

            byte[] bitmapBytes = com.ixdevo.mach.android.util.DialogUtil.bitmapToBytes(bitmap);
            String autographBase64Str = com.ixdevo.android.lepos.Base64Encoder.encode(bitmapBytes, 0, bitmapBytes.length);
            // device.sendResign runs synchronously inside doInBackground. Its result is read back
            // in onPostExecute on the UI thread.
            result = device.sendResign(merchantId, payOrderId, transactionId, autographBase64Str);

            return null;
        }

        @Override
        protected void onPreExecute() {
            DialogUtil.showDealWith(_this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
        }

        @Override
        protected void onPostExecute(Object ignored) {
            DialogUtil.dismissDialog();

            // Only a result with code 0 stores the bitmap back into the transaction info and
            // finishes with RESULT_OK. A null result falls back to the system_fail text in the
            // error message.
            if (result!=null && result.getCode() == 0) {
                LogUtil2.logInfo("ConfirmAutographActivity", "bitmap is null=" + (bitmap == null));
                myApplication.getTransactionInfo().setQrBitmap(bitmap);
                setResult(RESULT_OK);
                finish();
            } else {
                DialogUtil.showErrorMessage(_this, result != null ? result.getMessage() : getString(R.string.system_fail));
            }
        }
    }

    /**
     * Submits a card payment built from the card info on a background thread, then parses the
     * result as a PayResultBean and passes it to handleTradeResult on the UI thread.
     */
    private class PayTask extends AsyncTask<Void, Void, ApiResult> {
        Device device;
        CardInfoModel cardInfo;
        boolean skjChecked;
        int methodType;

        public PayTask(Device device, CardInfoModel cardInfo, boolean skjChecked, int methodType) {
            this.device = device;
            this.cardInfo = cardInfo;
            this.skjChecked = skjChecked;
            this.methodType = methodType;

            // The fields are assigned before this check, but the exception stops construction, so
            // no task runs without a device.
            if (device == null) {
                throw new IllegalArgumentException("device can not be null");
            }
            // Each new task asks CouponManager for a remote coupon refresh, whether or not the
            // payment goes on to succeed.
            CouponManager.getInst().setNeedRemoteUpdate(true);
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            this.handleResult(result);
        }

        @Override
        protected ApiResult doInBackground(Void... params) {
            return this.submitPay();
        }

        protected void handleResult(ApiResult result) {
            closeProgressDialog();
            // The body is parsed on the UI thread before handleTradeResult reads getBody, which
            // expects a PayResultBean when the call succeeded.
            result.parseBody(PayResultBean.class);
            handleTradeResult(result);
        }

        protected ApiResult submitPay(Void... params) {
            // The PayBean is built on the background thread, so it uses dealMode and the coupon
            // discount as they are when the task runs, not when it was created.
            PayBean payBean = DialogUtil.buildPayBean(cardInfo, myApplication, skjChecked, dealMode == 1, methodType, getUseCoupon());
            return device.submitPayParams(payBean);
        }
    }

    /**
     * Same flow as PayTask, but the PayBean is built from the POS device config instead of the
     * card info. This matches the device groups whose card data lives in that config.
     */
    private class MposPayTask extends AsyncTask<Void, Void, ApiResult> {
        Device device;
        PosDeviceConfig posConfig;
        boolean skjChecked;
        int methodType;

        public MposPayTask(Device device, PosDeviceConfig posConfig, boolean skjChecked, int methodType) {
            this.device = device;
            this.posConfig = posConfig;
            this.skjChecked = skjChecked;
            this.methodType = methodType;

            if (device == null) {
                throw new IllegalArgumentException("device can not be null");
            }
            CouponManager.getInst().setNeedRemoteUpdate(true);
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            this.handleResult(result);
        }

        @Override
        protected ApiResult doInBackground(Void... params) {
            return this.submitPay();
        }

        protected void handleResult(ApiResult result) {
            closeProgressDialog();
            result.parseBody(PayResultBean.class);
            handleTradeResult(result);
        }

        protected ApiResult submitPay(Void... params) {
            // Passes the POS config whose retry count sendPayRequest set just before starting this
            // task.
            PayBean payBean = DialogUtil.buildPayBean(posConfig, myApplication, skjChecked, dealMode == 1, methodType, getUseCoupon());
            return device.submitPayParams(payBean);
        }
    }

        /**
         * Reads the coupon discount from the pay config on each call and logs it. onCreate
         * compares the value with 10001, and the pay tasks pass it into the PayBean.
         */
        private int getUseCoupon(){
            int use_coupon = com.ixdevo.mach.android.util.PayConfig.getCouponDiscount(settingsForNormal, myApplication);
            LogUtil2.logInfo("ConfirmAutographActivity","use_coupon="+use_coupon);
            return use_coupon;
        }

    }
