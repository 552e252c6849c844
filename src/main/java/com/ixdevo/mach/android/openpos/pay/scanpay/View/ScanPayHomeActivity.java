/*
 * Shows a payable QR code for the current order and waits for its payment, with a second path
 * where a customer's code is scanned instead. A QrCodePresenter, created in initData, reports back
 * through the ScanPayHomeView callbacks. The activity draws the code, the T0/T1 tiles and the
 * pay-type logo, then polls the order. The current PaySubType lives in qrCodeImage's tag and the
 * T0Mode in bottomSelector's tag. pollingOrderId lets onStart resume the polling that onStop
 * cancels. A scanned code is sent on a background call whose ApiResult returns through
 * handleCommand.
 */
package com.ixdevo.mach.android.openpos.pay.scanpay.View;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.order.OrderUtils;
import com.ixdevo.mach.android.openpos.pay.BasePayActivity;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.T0Mode;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.pay.scanpay.Model.QrCodeData;
import com.ixdevo.mach.android.openpos.pay.scanpay.presenter.QrCodePresenter;
import com.ixdevo.mach.android.openpos.c.SpeechManager;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.BitmapSaver;
import com.ixdevo.mach.android.util.DeviceUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.PayConfig;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.util.d.DateUtil;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.zbar.lib.CaptureActivity;

public class ScanPayHomeActivity extends BasePayActivity implements ScanPayHomeView {
	private TextView amountText, qrCodePayTypeText, scanPayTypeText, quickPayTypeText;
	private TextView t1ChooseTitle, t1ChooseTip, t0ChooseTitle, t0ChooseTip;
	private RelativeLayout qrCodeLayout, t1ChooseLayout, t0ChooseLayout;

	private ImageView qrCodeImage,qrCodeLogo;
	private ImageView t1ChooseTipArrow, t0ChooseTipArrow;
    private LinearLayout bottomSelector;
    private TextView longPressHint;

    private QrCodePresenter payPresenter;
    /**
     * Order whose payment is being polled. It stays null until the first successful code switch or
     * scanned-code payment, and onStart resumes polling only when it is set.
     */
    private String pollingOrderId;

	//***** Android Method *****//

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.scanpay_passive_home_layout);

        // Order matters here. initData creates the presenter, and initViews binds the views,
        // including the pay-type texts set up in initTypeIcons. initListeners then attaches
        // listeners to those texts, which would still be null if the two calls were swapped.
        initData();
        initViews();
		initListeners();
        // The presenter is initialised last, with the sub-type and QR data from the launching
        // intent, so any callback it makes finds every view and listener in place.
        payPresenter.init((PaySubType) getIntent().getSerializableExtra("PaySubType"),
                (QrCodeData) getIntent().getSerializableExtra("QrCodeData"));
	}

    @Override
    protected void initData() {
        super.initData();

        payPresenter = new QrCodePresenter(this);
    }

    @Override
	protected void initViews() {
		super.initViews();
        // The brightness override (1.0, the maximum) is set on this window's attributes only, so
        // it ends with the activity.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.screenBrightness = 1.0F;
        this.getWindow().setAttributes(layoutParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        qrCodeLayout = (RelativeLayout) findView(R.id.rl_scanpay_qcode);
        bottomSelector = (LinearLayout) findView(R.id.ll_bottom_selecter);
        t1ChooseLayout = (RelativeLayout) findView(R.id.rl_t1_choose);
        t1ChooseTitle = (TextView) findView(R.id.tv_t1_choose_txt);
        t1ChooseTip = (TextView) findView(R.id.tv_t1_choose_tip);
        t1ChooseTipArrow = (ImageView) findView(R.id.tv_t1_choose_tip_trgl);

        t0ChooseLayout = (RelativeLayout) findView(R.id.rl_t0_choose);
        t0ChooseTitle = (TextView) findView(R.id.tv_t0_choose_txt);
        t0ChooseTip = (TextView) findView(R.id.tv_t0_choose_tip);
        t0ChooseTipArrow = (ImageView) findView(R.id.tv_t0_choose_tip_trgl);

		amountText = (TextView) findView(R.id.tv_amount);

        qrCodeImage = (ImageView) findView(R.id.iv_qr_code);
        qrCodeLogo = (ImageView) findView(R.id.iv_qrcode_logo);
        longPressHint = (TextView) findView(R.id.tv_long_press_hint);

        // The quick-pay tile is shown only when the merchant info reports fast pay as open;
        // otherwise it is GONE.
        if (myApplication.getMerchantInfo().isOpenFastpay()) {
            findView(R.id.rl_type_quickpay).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.rl_type_quickpay).setVisibility(View.GONE);
        }

        // The amount is read once from the app's pay order at setup and is not refreshed later.
        String amount = myApplication.getPayOrder().getAmount();
        amountText.setText(amount);

        initTypeIcons();
	}

	@Override
	protected void initListeners() {
		super.initListeners();

        // actionBar is a base-class field bound here. updateQrCodeView sets its title, so that
        // method must not run before initListeners.
        actionBar = (CommonActionBar) findView(R.id.actionbar);
        actionBar.setActionBarListener(new ActionBarBackListener(ScanPayHomeActivity.this));

		// Both tiles and the two pay-type texts route taps into this activity's onClick, which
		// dispatches on the view id.
		t1ChooseLayout.setOnClickListener(this);
		t0ChooseLayout.setOnClickListener(this);

        scanPayTypeText.setOnClickListener(this);
        quickPayTypeText.setOnClickListener(this);

        // updateQrCodeView disables the image for the types that don't offer saving, and a
        // disabled view delivers no touch long-clicks to this listener.
        qrCodeImage.setOnLongClickListener(new SaveQrCodeLongPressListener(ScanPayHomeActivity.this));

	}

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start no order exists yet, so nothing is polled until onSwitchSucceeded.
        // Later starts, after the background or the scanner, resume the saved order.
        if (pollingOrderId != null) {
            payPresenter.startPolling(pollingOrderId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
	protected void onStop() {
		super.onStop();

        // Polling stops whenever the screen leaves view; onStart picks it back up with
        // pollingOrderId.
        payPresenter.cancelPoll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

        // The presenter is released as the activity is destroyed and is not used after this.
        payPresenter.release();
	}

	//***** 自定义方法 *****//

    private void initTypeIcons() {
        qrCodePayTypeText = (TextView) findView(R.id.tv_type_qrcodepay);
        scanPayTypeText = (TextView) findView(R.id.tv_type_scanpay);
        quickPayTypeText = (TextView) findView(R.id.tv_type_quickpay);

        // 34dp is converted to pixels, for example 68px on a density-2.0 screen. Each drawable
        // gets that square as bounds, which setCompoundDrawables needs because, unlike the
        // intrinsic-bounds variant, it draws with the bounds already set.
        int drawableMargin = DeviceUtil.dpToPx(_this, 34.0F);
        Drawable qrCodePayDrawable = getResources().getDrawable(R.drawable.icon_pay_qcode_entrance_white);
        qrCodePayDrawable.setBounds(0, 0, drawableMargin, drawableMargin);
        qrCodePayTypeText.setCompoundDrawables(null, qrCodePayDrawable, null, null);

        Drawable scanPayDrawable = getResources().getDrawable(R.drawable.scan_pay_gray_seleter);
        scanPayDrawable.setBounds(0, 0, drawableMargin, drawableMargin);
        scanPayTypeText.setCompoundDrawables(null, scanPayDrawable, null, null);

        Drawable quickPayDrawable = getResources().getDrawable(R.drawable.qpay_entrance_gray_seleter);
        quickPayDrawable.setBounds(0, 0, drawableMargin, drawableMargin);
        quickPayTypeText.setCompoundDrawables(null, quickPayDrawable, null, null);


        // Starts the coupon check. Its CouponCheckListener later shows or hides the coupon badge
        // when the adapter first binds.
        CouponManager.getInst().doCouponCheck(false, new CouponCheckListener(ScanPayHomeActivity.this));
    }

    /**
     * 更新二维码信息
     *
     * @param payType
     */
    private void updateQrCodeView(PaySubType payType) {
        // payType must be non-null, since its name becomes the action bar title before the switch
        // runs.
        actionBar.setTitleText(payType.getPayTypeName());

        // Only WECHAT_QR_PAY and ALIPAY_QR_PAY keep the image enabled, so only they can be
        // long-pressed to save. Each listed type shows its own centre logo, and QQPAY_QR_PAY and
        // JHLZF_QR_PAY hide the hint. A sub-type not listed leaves the previous logo, hint and
        // enabled state untouched.
        switch (payType) {
            case WECHAT_QR_PAY:
                qrCodeImage.setEnabled(true);
                qrCodeLogo.setVisibility(View.VISIBLE);
                qrCodeLogo.setImageDrawable(getResources().getDrawable(R.drawable.icon_center_logo_wechatpay));
                longPressHint.setVisibility(View.VISIBLE);
                longPressHint.setText("长按二维码保存图片到相册");
                break;
            case ALIPAY_QR_PAY:
                qrCodeImage.setEnabled(true);
                qrCodeLogo.setVisibility(View.VISIBLE);
                qrCodeLogo.setImageDrawable(getResources().getDrawable(R.drawable.icon_center_logo_aliypay));
                longPressHint.setVisibility(View.VISIBLE);
                longPressHint.setText("长按二维码保存图片到相册");
                break;
            case UNION_QR_PAY:
                qrCodeImage.setEnabled(false);
                qrCodeLogo.setVisibility(View.VISIBLE);
                qrCodeLogo.setImageDrawable(getResources().getDrawable(R.drawable.icon_center_logo_unionpay));
                longPressHint.setVisibility(View.VISIBLE);
                longPressHint.setText("请用支持银联二维码支付的APP扫描");
                break;
            case QQPAY_QR_PAY:
                qrCodeImage.setEnabled(false);
                qrCodeLogo.setVisibility(View.VISIBLE);
                qrCodeLogo.setImageDrawable(getResources().getDrawable(R.drawable.icon_center_logo_qqpay));
                longPressHint.setVisibility(View.GONE);
                break;
            case JHLZF_QR_PAY:
                qrCodeImage.setEnabled(false);
                qrCodeLogo.setVisibility(View.VISIBLE);
                qrCodeLogo.setImageDrawable(getResources().getDrawable(R.drawable.icon_center_logo_jhlzf));
                longPressHint.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Highlights the selected T0/T1 tile. The T0 tile is clickable only while the presenter
     * reports ready, and the mode is stored in bottomSelector's tag. In T1 mode with the presenter
     * not ready, the T0 tile gets the disabled background and shows PayConfig's time-window text
     * for "t0_scanpay". When the presenter is ready, the T0 tile gets the grey outline with its
     * tip hidden.
     */
    private void updateT0ModeView(T0Mode type) {
        t0ChooseLayout.setEnabled(payPresenter.isReady());
        bottomSelector.setTag(type);
        if (type == T0Mode.T1) {
            t1ChooseLayout.setBackgroundResource(R.drawable.shap_green_corner_outline);
            t1ChooseTitle.setTextColor(getResources().getColor(R.color.new_green1));
            t1ChooseTip.setTextColor(getResources().getColor(R.color.new_green2));
            t1ChooseTipArrow.setVisibility(View.VISIBLE);
            t0ChooseTipArrow.setVisibility(View.GONE);

            if (payPresenter.isReady()) {
                t0ChooseLayout.setBackgroundResource(R.drawable.shap_grey_corner_outline);
                t0ChooseTitle.setTextColor(getResources().getColor(R.color.new_gray_bg12));
                t0ChooseTip.setVisibility(View.GONE);
            } else {
                t0ChooseTip.setVisibility(View.VISIBLE);
                t0ChooseLayout.setBackgroundResource(R.drawable.shap_grey_corner_disable_bg);
                t0ChooseTitle.setTextColor(getResources().getColor(R.color.new_gray_bg15));
                t0ChooseTip.setTextColor(getResources().getColor(R.color.new_gray_bg15));
                t0ChooseTip.setText(PayConfig.getTimeWindowText("t0_scanpay"));
            }

        } else if (type == T0Mode.T0) {
            t1ChooseLayout.setBackgroundResource(R.drawable.shap_grey_corner_outline);
            t1ChooseTitle.setTextColor(getResources().getColor(R.color.new_gray_bg12));
            t1ChooseTip.setTextColor(getResources().getColor(R.color.new_gray_bg13));
            t1ChooseTipArrow.setVisibility(View.GONE);

            t0ChooseLayout.setBackgroundResource(R.drawable.shap_green_corner_outline);
            t0ChooseTitle.setTextColor(getResources().getColor(R.color.new_green1));
            t0ChooseTip.setTextColor(getResources().getColor(R.color.new_green2));
            t0ChooseTipArrow.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 保存二维码图片
     */
    final void saveQrCodeImage() {
        // The whole code layout, logo included, is captured through its drawing cache at high
        // quality. Caching is switched off again afterwards on both the success and the failure
        // path.
        qrCodeLayout.setDrawingCacheEnabled(true);
        qrCodeLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The file name comes from the current timestamp, so repeated saves produce separate
        // images. A successful save leads to the dialog offering to open a pay app.
        boolean saveSuccess = BitmapSaver.saveBitmap(_this, qrCodeLayout.getDrawingCache(), DateUtil.getTimestampFileName());
        if (saveSuccess) {
            showSaveSuccessDialog();
        } else {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        }
        qrCodeLayout.setDrawingCacheEnabled(false);
    }

    //***** 事件处理 *****//
    @Override
    public void onClick(View view) {
        // The T1 and T0 tiles redisplay the code for the current sub-type in the chosen mode. The
        // scan-pay text calls requestQrCode on the presenter for the current sub-type, and the
        // quick-pay text hands off to PayLauncher. Each branch first records an analytics event.
        switch (view.getId()) {
            case R.id.rl_t1_choose: {
                AnalyticsReporter.trackEvent(ScanPayHomeActivity.this, "choose_t1_scan_pay");
				payPresenter.displayQrCode(getCurrentPaySubType(), T0Mode.T1);
            }
            break;
            case R.id.rl_t0_choose: {
                    AnalyticsReporter.trackEvent(ScanPayHomeActivity.this, "choose_t0_scan_pay");
					payPresenter.displayQrCode(getCurrentPaySubType(), T0Mode.T0);
            }
            break;
            case R.id.tv_type_scanpay:
                AnalyticsReporter.trackEvent(ScanPayHomeActivity.this, "choose_scan_others");
				payPresenter.requestQrCode(getCurrentPaySubType());
                break;
            case R.id.tv_type_quickpay:
                AnalyticsReporter.trackEvent(ScanPayHomeActivity.this, "choose_quick_pay");
                PayLauncher.startQuickPay(context, device);
                break;
        }
    }

	/**
	 * Reads the sub-type that switchPayType stored in qrCodeImage's tag; it is null until that has
	 * run.
	 */
	private PaySubType getCurrentPaySubType()
	{
		return (PaySubType)qrCodeImage.getTag();
	}

	@Override
	public void switchPayType(PaySubType type, T0Mode mode) {
		// The tag is written before displayQrCode, so later taps and the save dialog read the
		// newly chosen type.
		qrCodeImage.setTag(type);
		payPresenter.displayQrCode(type, mode);
	}

    @Override
    public void onSwitchSucceeded(PaySubType payType, String orderID, T0Mode t0Mode, Bitmap bitmap) {
        LogUtil2.logDebug("QrCodePay", "<<<< onSwitchSucc : [" + payType + "]  [" + orderID + "]  [" + t0Mode + "]");
		// Polling starts here, after the new order ID's code is on screen. onStop cancels it and onStart restarts it.
		qrCodeImage.setImageBitmap(bitmap);
		updateT0ModeView(t0Mode);
		updateQrCodeView(payType);
        pollingOrderId = orderID;
        payPresenter.startPolling(orderID);
    }

    @Override
    public void onScanRequested(String qrCode) {
        // Opens the scanner, whose result comes back in onActivityResult under request code 5000.
        openScanner();
    }

    @Override
    public void onPayError(String errorCode, String errorMessage) {
		// An empty code means a plain message, which is how handleCommand reports a failed
		// scanned-code payment. Otherwise errorCode must parse as a decimal integer. Four codes
		// open showLimitDialog with their resource title and message, and any other value just
		// shows the message.
		if(TextUtils.isEmpty(errorCode)){
			MessageUtils.showPlainToast(_this, errorMessage);
			return;
		}
        switch (Integer.parseInt(errorCode)) {
			case -2717:
                showLimitDialog(getString(R.string.month_deal_limit), getString(R.string.month_deal_limit_default));
				break;
			case -2715:
                showLimitDialog(getString(R.string.once_promote_amount), getString(R.string.single_limit));
				break;
			case -2716:
                showLimitDialog(getString(R.string.day_deal_limit), getString(R.string.day_deal_limit_default));
				break;
			case -2719:
                showLimitDialog(getString(R.string.deal_count_limit), getString(R.string.deal_count_limit_default));
				break;
            default:
				MessageUtils.showPlainToast(_this, errorMessage);
				break;
        }
    }

	private void showLimitDialog(String title, String message)
	{
		// If checkMerchIsOpenPay holds, only the message is shown, with no follow-up. Otherwise
		// the title appears in a two-button dialog whose MerchDataDialogListener closes this
		// screen either way.
		if(checkMerchIsOpenPay()){
			MessageUtils.showConfirmDialog(_this, "", message, null);
		}else{
			MessageUtils.showConfirmDialog(_this, "提示", title, "取消", "确定", new MerchDataDialogListener(ScanPayHomeActivity.this));
		}
	}

    @Override
    public void onPaySuccess() {
        // The result is set before finish, so the caller receives RESULT_OK with the app's result
        // intent.
        setResult(RESULT_OK, myApplication.getResultIntent());
        OrderUtils.startPaySuccess(_this, 5);
        this.finish();
		// The spoken text is built from the pay order amount. finish only schedules the end of the
		// activity, so this call still runs.
		SpeechManager.getInstance(context).speak(String.format("您已收到%s元", myApplication.getPayOrder().getAmount()));
    }

    @Override
    public void onQrCodeExpired() {
        // The dialog's confirm button, through ExpiredDialogListener, closes this screen.
        MessageUtils.showConfirmDialog(_this, "交易超时", "此二维码已过期请重新操作", "知道了", new ExpiredDialogListener(ScanPayHomeActivity.this));
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        closeProgressDialog();
    }

    private void openScanner() {
        Intent captureIntent = new Intent();
        captureIntent.setClass(ScanPayHomeActivity.this, CaptureActivity.class);
        // CLEAR_TOP clears any activities above an existing scanner in this task instead of
        // stacking a new one. 5000 is the request code that onActivityResult checks.
        captureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(captureIntent, 5000);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫到的顾客付款码连同扫码前取得的订单号交给平台扣款，之后照常轮询该订单
        if (requestCode == 5000 && resultCode == RESULT_OK && data != null) {
            // Cancelled scans and null data fall through with no action. The loading dialog stays
            // up until handleCommand receives the ApiResult tagged payByScannedCode, sent along
            // with the current coordinates.
            showLoading();
            new ReflectInvokeThread(device, commHandler, "payByScannedCode", myApplication.getTradeParams().get("match_order_id"),
                    data.getStringExtra("result"), LocationUtil.getLatitudeText(), LocationUtil.getLongitudeText()).start();
        }
    }

    @Override
    public void handleCommand(ApiResult res) {
        // Only the payByScannedCode result is handled here. Code 0 saves the match order ID as
        // pollingOrderId and polls it, so onStart can resume it after a stop. Any other code goes
        // to onPayError with an empty code, which shows a plain toast of the message.
        if (res.matchesTag("payByScannedCode")) {
            hideLoading();
            if (res.getCode() == 0) {
                pollingOrderId = myApplication.getTradeParams().get("match_order_id");
                payPresenter.startPolling(pollingOrderId);
            } else {
                onPayError("", res.getMessage());
            }
        }
    }

    /***
     * 显示提示框界面（点击保存成功之后）
     */
    private void showSaveSuccessDialog() {
		// The message and button text branch only on WECHAT_QR_PAY, and every other type gets the
		// other wording. This matches SaveSuccessDialogListener's own split.
		PaySubType currentPayType = getCurrentPaySubType();
        String message = currentPayType == PaySubType.WECHAT_QR_PAY ? "您是否需要前往微信？" : "您是否需要前往支付宝？";
        String rightBtnTxt = currentPayType == PaySubType.WECHAT_QR_PAY ? "打开微信？" : "打开支付宝？";
        MessageUtils.showConfirmDialog(_this, "保存成功", message, "忽略", rightBtnTxt, new SaveSuccessDialogListener(ScanPayHomeActivity.this, currentPayType));
    }

    final void openWechat() {
        try {
            // startActivity throws when no app handles the scheme, and the catch turns that into a
            // toast instead of a crash.
            Uri uri = Uri.parse("weixin://");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Toast.makeText(_this, "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show();
        }
    }

    final void openAlipay() {
        try {
            // Same pattern as openWechat, with a different URI and toast.
            Uri alipayqrUri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            startActivity(new Intent(Intent.ACTION_VIEW, alipayqrUri));
        } catch (Exception e) {
            Toast.makeText(context, "无法跳转到支付宝，请检查您是否安装了支付宝！", Toast.LENGTH_SHORT).show();
        }
    }
}
