/*
 * Drives a payment-entry screen for two sub-types, quick payment and real-name payment. On each
 * start it restores the amount, settlement mode, bound card and trade name from trade info and
 * prefs. Submitting validates the input, stores the amount and asks for an order id; callbacks
 * then run payWithCardVerify, checkFirstBindCoupon and requestQuickPay. The chosen card, t0Flag,
 * selectedCoupon and the "skj" switch are shared state, and quick payment keeps the coupon and skj
 * choices mutually exclusive.
 */
package com.ixdevo.mach.android.openpos.pay.quickpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.qpaybean.QpayRequestBean;
import com.ixdevo.mach.android.openpos.bean.qpaybean.ReqBoundQpayBankCardBean;
import com.ixdevo.mach.android.openpos.pay.PaySubType;
import com.ixdevo.mach.android.openpos.pay.PayLauncher;
import com.ixdevo.mach.android.openpos.pay.QpayBindCardActivity;
import com.ixdevo.mach.android.openpos.pay.T0Mode;
import com.ixdevo.mach.android.openpos.pay.bankcard.BCMAddBankCardActivity;
import com.ixdevo.mach.android.openpos.pay.coupon.CouponManager;
import com.ixdevo.mach.android.openpos.pay.coupon.bean.CouponItemBean;
import com.ixdevo.mach.android.util.BankCardUtils;
import com.ixdevo.mach.android.util.DecimalInputFilter;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LocationUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.PayConfig;
import com.ixdevo.mach.android.util.c.ApiClient;
import com.ixdevo.mach.android.util.net.QpayRequestApi;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;
import com.ixdevo.mach.android.widget.chooseDialog.CustomCouponListDialog;
import com.ixdevo.mach.android.widget.chooseDialog.CustomLinearBottomDialog;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomDialog;

import java.util.ArrayList;

public class QuickPayActivity extends QpayBindCardActivity {
	private final QuickPayActivity activity = this;
	private CustomChooseItemLayout bankCardLayout;
	private CustomChooseItemLayout t0ModeLayout;
	private CustomChooseItemLayout tradeNameLayout;
	private Button nextStepButton;

	private CustomChooseItemLayout rnameRecvCardLayout;
	private LinearLayout rnameRecvCardContainer;

	CustomChooseItemLayout couponLayout;
	private RelativeLayout skjCheckLayout;
	private TextView skjTitleView;
	private TextView skjDetailView;
	private TextView skjStateView;
	SwitchButton skjSwitch;

	EditText amountInput;
	private String tradeName;
	/**
	 * 1 selects T0 (immediate settlement) and any other value T1; updateT0Mode writes it to prefs,
	 * and coupons and skj are only offered while it is 1.
	 */
	private int t0Flag = 0;
	/**
	 * Submitting is refused while this is null; updateSelectedBankCard sets it on every start.
	 */
	ReqBoundQpayBankCardBean.BoundQpayBankCardItem selectedBindCard = null;

	private CouponManager couponManager;
	/**
	 * Written by refreshCoupon; requestQuickPay sends its id only through voucherId, which
	 * checkFirstBindCoupon fills in.
	 */
	CouponItemBean selectedCoupon;
	/**
	 * requestQuickPay sends whatever the last checkFirstBindCoupon call stored here, so both ids
	 * are current only if that check ran first for this order.
	 */
	private String voucherId = "";
	private String firstBindVoucherId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_pay);

		// Views must be found before listeners and filters are attached to them, hence this order.
		onBindData();
		onSetupViews();
		onInitListeners();
	}

	@Override
	protected void onBindData() {
		couponManager = CouponManager.getInst();

		// Cleared so restoreViews picks a card fresh from prefs and the current card list.
		selectedBindCard = null;
	}

	@Override
	protected void onSetupViews() {
		super.onSetupViews();

		amountInput = (EditText) findViewById(R.id.et_input_amount);

		rnameRecvCardLayout = (CustomChooseItemLayout) findViewById(R.id.rl_rname_recvcardid);
		tradeNameLayout = (CustomChooseItemLayout) findViewById(R.id.rl_select_tradename);
		bankCardLayout = (CustomChooseItemLayout) findViewById(R.id.rl_select_bankcard);
		t0ModeLayout = (CustomChooseItemLayout) findViewById(R.id.rl_select_t0mode);
		nextStepButton = (Button) findViewById(R.id.bt_todo_nextstep);
		rnameRecvCardContainer = (LinearLayout) findViewById(R.id.ll_rname_recvcardid);

		couponLayout = (CustomChooseItemLayout) findViewById(R.id.rl_qpay_coupon);
		skjCheckLayout = (RelativeLayout) findView(R.id.rl_skj_check);
		skjTitleView = (TextView) findView(R.id.tv_skj_title);
		skjDetailView = (TextView) findView(R.id.tv_skj_detal);
		skjStateView = (TextView) findView(R.id.tv_skj_state);
		skjSwitch = (SwitchButton) findView(R.id.sb_skj_swith);

		amountInput.addTextChangedListener(new AmountTextWatcher(this));
	}

	@Override
	protected void onInitListeners() {
		super.onInitListeners();

		{
			// Any sub-type other than these two keeps the action bar's default title and listener.
			actionBar = (CommonActionBar) findViewById(R.id.actionbar);
			switch (paySubType) {
				case QUICK_PAYMENT:
					actionBar.setTitle("向商家付款");
					actionBar.setRightText("");
					actionBar.setActionBarListener(new QuickPayBackListener(this));
					break;
				case RNAME_PAYMENT:
					actionBar.setTitle("实名支付");
					actionBar.setRightText("交易记录");
					actionBar.setActionBarListener(new QuickPayActionBarListener(this));
					break;
				default:
					break;
			}
		}

		// setFilters replaces the whole filter array, so this decimal filter is the field's only
		// InputFilter.
		amountInput.setFilters(new InputFilter[]{new DecimalInputFilter(amountInput)});

		tradeNameLayout.setOnClickListener(this);
		bankCardLayout.setOnClickListener(this);
		t0ModeLayout.setOnClickListener(this);
		nextStepButton.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from card binding or another screen re-reads the
		// cards, the mode and the trade name.
		restoreViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Real-name payment checks the "t0_realnpay" window; every other sub-type uses "t0_quickpay".
	 */
	final boolean isInT0TimeWindow() {
		boolean result = false;

		switch (paySubType) {
			case RNAME_PAYMENT:
				result = PayConfig.isInTimeWindow("t0_realnpay");
				break;
			default:
				result = PayConfig.isInTimeWindow("t0_quickpay");
				break;
		}

		return result;
	}

	final String getT0TimeWindowText() {
		String result = "";

		switch (paySubType) {
			case RNAME_PAYMENT:
				// The config text loses its "可用" word because the new heading line already says
				// the window is "available".
				result = "立即到账可用时间段\n" + PayConfig.getTimeWindowText("t0_realnpay").replace("可用", "");
				break;
			default:
				result = "立即到账可用时间段\n" + PayConfig.getTimeWindowText("t0_quickpay").replace("可用", "");
				break;
		}

		return result;
	}

	// Restores the amount, T0 mode, bank card and trade name shown on screen
	private void restoreViews() {
		// The amount field is refilled from the shared trade info, and the cursor is put after the
		// last character.
		amountInput.setText(myApplication.getTradeInfo().getAmountText());
		amountInput.setSelection(amountInput.getText().length());

		// ------ t0模式 ------
		t0Flag = 1;
		// T0 is the default, but outside the time window it drops to 0; for example, a quick
		// payment outside the "t0_quickpay" window starts in T1.
		if (!isInT0TimeWindow()) {
			if (t0Flag == 1)
				t0Flag = 0;
		}

		// When T0 is turned off for real-name payment, the mode is forced to 0 and the row cannot
		// be tapped, whatever the time window says.
		if (!isT0ModeAvailable()) {
			t0Flag = 0;
			t0ModeLayout.setEnabled(false);
			t0ModeLayout.setRightIconVisibility(View.INVISIBLE);
		} else {
			t0ModeLayout.setEnabled(true);
			t0ModeLayout.setRightIconVisibility(View.VISIBLE);
		}
		if (t0Flag == 1) {
			// The hint is formatted with the commission of the mode that was chosen, and
			// updateT0Mode also persists the flag.
			updateT0Mode(t0Flag, String.format(getString(R.string.T0_Hint_Simple), PayConfig.getT0Commission(paySubType)));
		} else {
			updateT0Mode(t0Flag, String.format(getString(R.string.T1_Hint_Simple), PayConfig.getT1Commission(paySubType)));
		}

		switch (paySubType) {
			case QUICK_PAYMENT:
				rnameRecvCardContainer.setVisibility(View.GONE);
				// Only quick payment checks coupons, using the restored amount and without
				// auto-adjust.
				requestCouponCheck(false, amountInput.getText().toString().trim(), false);
				break;
			case RNAME_PAYMENT:
				rnameRecvCardContainer.setVisibility(View.VISIBLE);
				rnameRecvCardLayout.setRightTextAndColor(myApplication.getMerchantInfo().getBank_account(), getResources().getColor(R.color.new_txt_black9));

				// Real-name payment offers no coupon or skj, so both are cleared and hidden, and
				// the shared skj state is reset.
				selectedCoupon = null;
				couponLayout.setVisibility(View.GONE);
				skjCheckLayout.setVisibility(View.GONE);
				skjSwitch.setCheckedImmediatelyNoEvent(false);
				skjSwitch.setEnabled(false);
				CouponManager.getInst().resetSkj();
				break;
			default:
				break;
		}
		// ------ 银行卡 ------
		updateSelectedBankCard();

		// ------ 商品 ------
		showTradeName();
	}

	/**
	 * Picks a card in this order: the newly bound id, then the saved default id, then the first
	 * card in the list. For example, if the new id is not in the list but the default is, the
	 * default card is returned. When a card is found, it becomes the new default and the new-bind
	 * id is cleared. With an empty list and no matching ids it returns null and leaves prefs as
	 * they are.
	 */
	private ReqBoundQpayBankCardBean.BoundQpayBankCardItem selectBindCard(ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> cardList) {
		ReqBoundQpayBankCardBean.BoundQpayBankCardItem result = BankCardUtils.findBoundCardById(prefs.getString("qpay_cofig_new_bind_id", ""), cardList);

		if (result == null) {
			result = BankCardUtils.findBoundCardById(prefs.getString("qpay_cofig_default_bind_id", ""), cardList);

			if (result == null) {
				// 默认选中第一张卡
				if (cardList != null && cardList.size() > 0)
					result = cardList.get(0);
				else
					result = null;
			}
		}

		if (result != null) {
			prefs.edit().putString("qpay_cofig_default_bind_id", result.getBind_id()).apply();
			prefs.edit().putString("qpay_cofig_new_bind_id", "").apply();
		}

		return result;
	}

	/**
	 * Quick payment chooses among active cards from filterActiveMyPayCards and real-name payment
	 * among filterActiveRpayCards; the row text reflects the result.
	 */
	final void updateSelectedBankCard() {
		switch (paySubType) {
			case QUICK_PAYMENT:
				selectedBindCard = selectBindCard(BankCardUtils.filterActiveMyPayCards(myApplication.getBoundCardInfo()));

				if (selectedBindCard == null) {
					// With no usable card, the row shows either a promotional first-payment hint
					// or a plain prompt, depending on the limit info flag.
					if (myApplication.getQpayLimitInfo().getShowActiveTip()) {
						bankCardLayout.setRightTextAndColor("T0首笔免手续费", getResources().getColor(R.color.new_red_bg3));
					} else {
						bankCardLayout.setRightTextAndColor("请选择要支付的银行卡", getResources().getColor(R.color.new_hinttxt_gray1));
					}
				} else {
					bankCardLayout.setRightTextAndColor(selectedBindCard.getBankNameAndCardidLast4Char(), getResources().getColor(R.color.new_txt_black9));
				}
				break;
			case RNAME_PAYMENT:
				ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> cardList = BankCardUtils.filterActiveRpayCards(myApplication.getBoundCardInfo());
				selectedBindCard = selectBindCard(cardList);

				// If there are no real-name cards, or none could be selected, the row invites the
				// user to add a credit card.
				if (BankCardUtils.hasCards(cardList) && selectedBindCard != null) {
					bankCardLayout.setRightTextAndColor(selectedBindCard.getBankNameAndCardidLast4Char(), getResources().getColor(R.color.new_txt_black9));
				} else {
					bankCardLayout.setRightTextAndColor("添加信用卡", getResources().getColor(R.color.new_hinttxt_gray1));
				}
				break;
			default:
				break;
		}
	}

	final void showTradeName() {
		// The trade name comes only from prefs, so it persists across sessions; while it is empty,
		// submitPayment stops at the trade-name check.
		tradeName = prefs.getString("qpay_cofig_trade_name", "");
		if (TextUtils.isEmpty(tradeName)) {
			tradeNameLayout.setRightTextAndColor("请选择", getResources().getColor(R.color.new_hinttxt_gray1));
		} else {
			tradeNameLayout.setRightTextAndColor(tradeName, getResources().getColor(R.color.new_txt_black9));
		}
	}

	void updateT0Mode(int t0Flag, String message) {
		this.t0Flag = t0Flag;
		// commit writes synchronously, so the flag is on disk before the row text changes.
		prefs.edit().putInt("qpay_cofig_t0_flag", t0Flag).commit();
		t0ModeLayout.setRightTextAndColor(message, getResources().getColor(R.color.new_txt_black9));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_select_tradename:
				queryTradeName();
				break;
			case R.id.rl_select_bankcard:
				switch (paySubType) {
					case QUICK_PAYMENT:
						showQuickBankCardDialog();
						break;
					case RNAME_PAYMENT:
						showRnameBankCardDialog();
						break;
					default:
						break;
				}
				break;
			case R.id.rl_select_t0mode:
				showT0ModeDialog();
				break;
			case R.id.rl_qpay_coupon:
				showCouponDialog();
				break;
			case R.id.bt_todo_nextstep:
				submitPayment();
				break;
		}
	}

	/**
	 * Checks run in this order: location, empty amount, sub-type amount rules, trade name, then
	 * card. The first failure shows a message and returns, and only after all of them is the order
	 * id requested.
	 */
	private void submitPayment() {
		String amount = amountInput.getText().toString().trim();
		LogUtil2.logDebug("QuickPay", "  输入金额amount = " + amount);

		if (!LocationUtil.checkLocation(activity)) {
			return;
		}
		if (TextUtils.isEmpty(amount)) {
			MessageUtils.showToast(activity, "请输入金额");
			return;
		}
		switch (paySubType) {
			case QUICK_PAYMENT:
				// checkAmountLimit returns true when it has already shown why the payment is
				// blocked.
				if (checkAmountLimit(amount)) {
					return;
				}
				break;
			case RNAME_PAYMENT:
				try {
					// Real-name payment has no minimum or limit check here; it only rejects zero
					// or negative amounts.
					if (Double.parseDouble(amount) <= 0) {
						MessageUtils.showToast(activity, "请输入金额");
						return;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
		if (TextUtils.isEmpty(tradeName)) {
			MessageUtils.showToast(activity, "请选择商品名称");
			return;
		}
		if (selectedBindCard == null) {
			MessageUtils.showToast(activity, "请选择银行卡");
			return;
		}

		// The amount is stored before the request so that getAmountInCents sends the value just
		// entered.
		myApplication.getTradeInfo().setAmount(Double.parseDouble(amount));
		DialogUtil.showProgressDialog(activity, "正在处理中，请稍后");
		QpayRequestApi.requestOrderId(device, myApplication.getTradeInfo().getAmountInCents(), new GetOrderIdCallback(this, false));
	}

	/**
	 * Cards that need no swipe go straight to requestQuickPay. Otherwise the card mask id is kept
	 * in trade info, the progress dialog is closed, and ConnectPosConfirmListener acts on the
	 * user's answer.
	 */
	final void payWithCardVerify() {
		if (!selectedBindCard.isNeedSwipe()) {
			requestQuickPay();
		} else {
			myApplication.getTradeInfo().setCardMaskId(selectedBindCard.getCard_mask_id());
			DialogUtil.dismissProgressDialog();
			MessageUtils.showConfirmDialog(activity, "提示", "该信用卡非您本人，需刷卡完成本次交易", "取消", "好的", new ConnectPosConfirmListener(this));
		}
	}

	/**
	 * Returns true when the payment is blocked. It tests, in order: below 5 yuan, a card that can
	 * be upgraded (the user is prompted to add its security code and expiry date), and the
	 * single-payment limit.
	 */
	private boolean checkAmountLimit(String amountInput) {
		boolean failed = false;
		try {
			if (Double.parseDouble(amountInput) < 5) {
				MessageUtils.showToast(activity, "最低交易5元");
				failed = true;
			} else if (selectedBindCard.isCanUpgrade6()) {
				MessageUtils.showConfirmDialog(activity,
						"温馨提示", "如需继续交易请先完善安全码和有效期", "取消", "去完善", new BindCardConfirmListener(this));
				failed = true;
			}
			//判断是否超出范围
			else if (Double.parseDouble(amountInput) * 100
					> Double.parseDouble(myApplication.getQpayLimitInfo().getOnceAmount())) {
				String tip = String.format("单笔限额：%s元\n单卡日限额：%s元",
						myApplication.getQpayLimitInfo().getOnceAmountByYuan(),
						myApplication.getQpayLimitInfo().getDayAmountByYuan());
				MessageUtils.showTipDialog(activity, "额度超限", tip, "知道了", null);
				failed = true;
			}
		} catch (Exception e) {
			failed = false;
		}
		return failed;
	}

	/**
	 * Only real-name payment can lose T0, through user config; every other sub-type reports it as
	 * available.
	 */
	private boolean isT0ModeAvailable() {
		boolean isT0Enabled = true;

		if (paySubType == PaySubType.RNAME_PAYMENT) {
			if (!myApplication.getUserConfig().isRnameT0Enabled()) {
				isT0Enabled = false;
			}
		}

		return isT0Enabled;
	}

	private void showT0ModeDialog() {
		// SettlementModeListener receives the choice; the availability flag is passed so the
		// dialog knows whether T0 may be offered.
		new CustomLinearBottomDialog(this,"", "取消")
				.setOnSelectListener(new SettlementModeListener(this))
				.setOptions(PayConfig.getT0Commission(paySubType), PayConfig.getT1Commission(paySubType), isT0ModeAvailable())
				.show();
	}

	private void showQuickBankCardDialog() {
		ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> bankCardList = BankCardUtils.filterActiveMyPayCards(myApplication.getBoundCardInfo());

		// With no active card, the add-card screen opens directly instead of an empty list.
		if(null != bankCardList && bankCardList.size() != 0) {
			new CustomListBottomDialog(this, "取消", "卡管理", "添加新卡", bankCardList)
					.setOnItemClickListener(new BoundCardDialogListener(this, bankCardList))
					.setIcons(-1, R.drawable.icon_my_bank_card_blue, R.drawable.icon_add_blue)
					.show();
		}
		else{
			this.startActivity(BCMAddBankCardActivity.class);
		}
	}

	private void showRnameBankCardDialog() {
		ArrayList<ReqBoundQpayBankCardBean.BoundQpayBankCardItem> cardList = BankCardUtils.filterActiveRpayCards(myApplication.getBoundCardInfo());

		// With no real-name card, the supported-bank query starts the binding flow instead of
		// showing the list.
		if (!BankCardUtils.hasCards(cardList)) {
			PayLauncher.querySupportBankList(this, device, paySubType);
		} else {
			new CustomListBottomDialog(this, "取消","卡管理", "添加新卡", cardList)
					.setOnItemClickListener(new BoundCardSelectDialogListener(this, cardList))
					.setIcons(-1, R.drawable.icon_my_bank_card_blue, R.drawable.icon_add_blue)
					.show();
		}
	}

	/**
	 * Returns false when the user has to confirm first, and true otherwise, including T1 mode,
	 * where the voucher ids are left unchanged. In T0 mode it records both voucher ids for
	 * requestQuickPay. The warning appears when a first-bind voucher exists and either is not the
	 * selected coupon or is worth less than the payment. For example, a voucher amount of "10000"
	 * with a payment of 150.00 (15000 cents) triggers it.
	 */
	final boolean checkFirstBindCoupon() {
		if (t0Flag == 1) {
			CouponItemBean firstBindVoucher = couponManager.getFirstBindCoupon();
			voucherId = selectedCoupon == null ? "" : selectedCoupon.getId();
			firstBindVoucherId = firstBindVoucher == null ? "" : firstBindVoucher.getId();

			if (firstBindVoucher != null) {
				// The amount in cents is compared directly with the voucher amount, so the voucher
				// amount is read in the same unit.
				double dcAmount = myApplication.getTradeInfo().getAmountInCents();
				double fbvAmount = Double.parseDouble(firstBindVoucher.getAmount());

				boolean isDangerous;
				if (selectedCoupon == null || !selectedCoupon.getLocal_id().equalsIgnoreCase(firstBindVoucher.getLocal_id())) {
					isDangerous = true;
				} else if (dcAmount > fbvAmount) {
					isDangerous = true;
				} else {
					isDangerous = false;
				}

				if (isDangerous) {
					MessageUtils.showConfirmDialog(activity, "温馨提示",
							"支付金额超过首绑体验券额度，交易完成您的首绑体验券将不能再次使用",
							"修改金额", "继续交易",
							new PayingConfirmDialogListener(this));
					DialogUtil.dismissProgressDialog();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Builds the payment request from trade info, the selected card and the chosen mode, and sends
	 * it. QpayRequestBean's amount is in cents, written as a string.
	 */
	final void requestQuickPay() {
		String OrderID = myApplication.getTradeInfo().getPay_order_id();
		String Amount = Integer.toString(myApplication.getTradeInfo().getAmountInCents());

		QpayRequestBean request = new QpayRequestBean();
		request.setOrder_id(OrderID);
		request.setAmount(Amount);
		request.setGood_name(tradeName);
		request.setT0_flag(Integer.toString(t0Flag));
		request.setBind_id(selectedBindCard.getBind_id());
		request.setCard_id(selectedBindCard.getCard_mask_id());
		request.setCard_type(selectedBindCard.getCard_type());
		request.setModel(paySubType.getValue());
		request.setClient_type("1");
		request.setAuth_mode(selectedBindCard.getAuth_mode());
		request.setSupport_trade_mode(selectedBindCard.getSupport_trade_mode());

		if (paySubType == PaySubType.QUICK_PAYMENT) {
			request.setJump_flag("2");
			request.setBonus_points_flag("0");
			// Voucher ids are sent only in T0 mode, and active_flag only when no coupon is chosen,
			// because coupon and skj cannot both apply.
			if (t0Flag == 1) {
				request.setVoucher_id(voucherId);
				request.setFirst_bind_voucher_id(firstBindVoucherId);
				if (TextUtils.isEmpty(voucherId))
					request.setActive_flag(CouponManager.getInst().isSkjChecked() ? "1" : "0");
			}
			request.setQuick_pay_type("0");
		} else {
			request.setQuick_pay_type("1");
		}

		LogUtil2.logDebug("YHQ", "优惠券使用情况 >>> " + request);

		// The request and the card's phone number are kept in the inherited fields before sending,
		// and the coupon data is marked for a remote refresh after this payment.
		qpayRequest = request;
		pendingOrderTag = selectedBindCard.getPhone_no();
		CouponManager.getInst().setNeedRemoteUpdate(true);
		// QuickPayOrderStatusCallback receives the order id so it can handle the result of this
		// order.
		QpayRequestApi.requestQuickPay(device, request, new QuickPayOrderStatusCallback(this, OrderID));
	}

	@Override
	protected void startQpayVerifyCodeActivity(String verifyId, String order_id, String phone_no) {
		// CLEAR_TOP makes an existing verify-code screen come to the front instead of being
		// stacked again, and the ids travel as extras.
		Intent intent = new Intent();
		intent.setClass(QuickPayActivity.this, QpayCheckVerifyCodeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("key_check_code_verify_id", verifyId);
		intent.putExtra("key_check_code_order_id", order_id);
		intent.putExtra("key_check_code_phone_no", phone_no);
		startActivity(intent);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	private void queryTradeName() {
		// The progress dialog opened here is left to ProductDataCallback to handle.
		DialogUtil.showProgressDialog(activity, "正在查询");
		ApiClient.getInstance(Device.IXDEVO_WEB_HOST).queryGoodsNames(new ProductDataCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful result for request 6000 is forwarded, with its extras, to the add-card
		// screen.
		if (resultCode == RESULT_OK && requestCode == 6000) {
			data.setClass(this, BCMAddBankCardActivity.class);
			this.startActivity(data);
			return;
		}

		// 支付结果返回值
		try {
			if (data == null || data.getExtras() == null)
				return;
			Intent intent = data;
			String result_str = "";
			int result = -1;

			Bundle bundle = intent.getExtras();
			result_str = bundle.getString("pay_result");

			if (!TextUtils.isEmpty(result_str)) {
				// "success" maps to 0, "fail" to 1 and "cancel" to 2; any other value stays -1.
				switch (result_str) {
					case "success":
						result = 0;
						break;
					case "cancel":
						result = 2;
						break;
					case "fail":
						result = 1;
						break;
				}
			}

			// Both success and failure start status polling, because the server holds the final
			// state; cancel and unknown results do nothing.
			switch (result) {
				case 0:
				case 1:
					if (countdownTimer != null)
						countdownTimer.startPolling(paySubType.getValue(), getString(R.string.qpay_poll_state_hint2));
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Coupons apply only in T0 mode, and a coupon cannot be combined with a checked skj. Type "1"
	 * is accepted without an amount check. Any other coupon is rejected when the payment in cents
	 * exceeds its amount; for example, 80.00 (8000) against "5000" is refused. If parsing fails,
	 * the coupon is accepted.
	 */
	void onCouponSelected(CouponItemBean item) {
		if (item == null || t0Flag != 1) {
			refreshCoupon(true, null);
			return;
		}

		if (couponManager.isSkjChecked()) {
			refreshCoupon(true, null);
			MessageUtils.showToast(activity, getString(R.string.cposkj_single_skj_checked));
		} else if ("1".equals(item.getType())) {
			refreshCoupon(true, item);
		} else {
			double coupon_min_price;
			try {
				coupon_min_price = Double.parseDouble(amountInput.getText().toString().trim()) * 100;
				if (coupon_min_price > Double.parseDouble(item.getAmount())) {
					if (selectedCoupon != null)
						selectedCoupon.setSelected(false);

					MessageUtils.showToast(activity, getString(R.string.coupon_checked_can_not_use));
					refreshCoupon(true, null);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			refreshCoupon(true, item);
		}
	}

	private void showCouponDialog() {
		ArrayList<CouponItemBean> list = couponManager.getServiceFeeCpoList();
		// The current coupon is marked in the list so the dialog opens with it already selected;
		// with a null list no dialog is shown.
		if (list != null) {
			if (selectedCoupon != null)
				CouponManager.setSelectedById(selectedCoupon.getLocal_id(), true, list);

			CustomCouponListDialog dialog = new CustomCouponListDialog(activity, "取消", "", "确定");
			dialog.setOnConfirmListener(new CouponListListener(this));
			dialog.setCouponList(list);
			dialog.show();
		}
	}

	/**
	 * The check always uses the quick-payment sub-type, with the mode taken from t0Flag;
	 * QuickPayCouponListener gets autoAdjust and the amount in cents.
	 */
	void requestCouponCheck(boolean checkSkj, String dcAmount, boolean autoAdjust) {
		int amount = 0;
		try {
			// Amount in cents; an unparseable amount is sent as 0.
			amount = (int) Math.round(Double.parseDouble(dcAmount) * 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		couponManager.doCouponCheck(checkSkj, false, PaySubType.QUICK_PAYMENT, T0Mode.getT0Mode(t0Flag), amount, new QuickPayCouponListener(this, autoAdjust, amount));
	}

	/**
	 * When T0 is off or enable is false, the coupon is cleared and the row disabled. Otherwise the
	 * given item, which may be null, becomes the selection.
	 */
	void refreshCoupon(boolean enable, CouponItemBean item) {
		LogUtil2.logDebug(CouponManager.TAG,
				"刷新 %%%%%%%%%%% 优惠券 %%%%%%%%%%% "
				+ enable + "|" + (item != null));
		if (t0Flag != 1 || !enable) {
			selectedCoupon = null;
			couponLayout.setEnabled(false);
			couponLayout.setRightTextAndColor(
					getString(R.string.cposkj_checked_state_disable),
					getResources().getColor(R.color.new_txt_black9));
		} else {
			selectedCoupon = item;
			couponLayout.setEnabled(true);
			couponLayout.setRightTextAndColor(
					selectedCoupon != null ? selectedCoupon.getRemark() : "请选择",
					getResources().getColor(R.color.new_txt_black9));
		}

		// Picking a coupon turns skj off while keeping its visibility and enabled state. Because
		// checked is false, refreshSkj does not call back into refreshCoupon.
		if (selectedCoupon != null) {
			refreshSkj(skjCheckLayout.getVisibility(), skjSwitch.isEnabled(), false, "", "");
		}
	}

	/**
	 * With a visible layout it shows the switch and the texts, and sets the shared skj flag only
	 * when the switch is enabled. Otherwise it hides the switch and resets skj. Empty titles or
	 * messages keep the current text.
	 */
	final void refreshSkj(int visibility, boolean enabled, boolean checked, String titile, String msg) {
		LogUtil2.logDebug(CouponManager.TAG,
				"刷新 $$$$$$$$$$$ 刷卡金 $$$$$$$$$$$"
				+ visibility + "|" + enabled + "|" + checked + "|" + titile + "|" + msg);
		if (visibility == View.VISIBLE) {
			skjCheckLayout.setVisibility(View.VISIBLE);
			skjSwitch.setEnabled(enabled);

			if (!TextUtils.isEmpty(titile))
				skjTitleView.setText(titile);

			if (!TextUtils.isEmpty(msg))
				skjDetailView.setText(msg);

			if (enabled) {
				skjStateView.setText(checked ? getString(R.string.cposkj_checked_state_ok) : getString(R.string.cposkj_checked_state_usable));
				skjSwitch.setCheckedImmediately(checked);
				couponManager.setSkjChecked(checked);
			} else {
				skjStateView.setText(getString(R.string.cposkj_checked_state_disable));
				skjSwitch.setCheckedImmediatelyNoEvent(false);
				couponManager.setSkjChecked(false);
			}
		} else {
			skjCheckLayout.setVisibility(View.GONE);
			skjSwitch.setCheckedImmediatelyNoEvent(false);
			skjSwitch.setEnabled(false);
			couponManager.resetSkj();
		}

		// A checked skj removes the selected coupon, which completes the mutual exclusion started
		// in refreshCoupon.
		if (couponManager.isSkjChecked()) {
			refreshCoupon(couponLayout.isEnabled(), null);
		}
	}

	/**
	 * Reapplies the current coupon after a mode change. Outside T0, skj is hidden and reset. In T0
	 * an enabled switch stays visible and keeps its checked state.
	 */
	final void refreshCouponAndSkj() {
		refreshCoupon(true, selectedCoupon);
		if (t0Flag != 1) {
			skjCheckLayout.setVisibility(View.GONE);
			skjSwitch.setCheckedImmediatelyNoEvent(false);
			couponManager.resetSkj();
		} else {
			refreshSkj(skjSwitch.isEnabled() ? View.VISIBLE : skjCheckLayout.getVisibility(), skjSwitch.isEnabled(), skjSwitch.isChecked(), "", "");
		}
	}
}
