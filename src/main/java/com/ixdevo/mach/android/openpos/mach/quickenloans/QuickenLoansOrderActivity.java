/*
 * Shows the quick-loan bill already stored in myApplication and runs its repayment flow. initViews
 * reads myApplication.getQuickenLoansOrder() directly, so an order must be stored there before
 * this screen opens. The due date drives the overdue notice. Work runs on ReflectInvokeThread
 * calls, and handleCommand picks up each reply by its tag. The queryNetPreordainOrder and
 * leshuaCreateLeposOrder branches form a chain: the first copies the order amounts into the shared
 * device object and starts the second, which fills the transaction info and opens the
 * card-and-password screen. A result code of 301 in onActivityResult triggers payQuickenLoans with
 * the card ID it carries.
 */
package com.ixdevo.mach.android.openpos.mach.quickenloans;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.android.lepos.Device;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.openpos.mach.MachInfoWebViewActivity;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.JsonHelper;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.ReflectInvokeThread;
import com.ixdevo.mach.android.widget.chooseDialog.MoreButtonChooseDialog;
import com.ixdevo.mach.android.widget.textView.CustomTextView;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class QuickenLoansOrderActivity extends BaseActivity {

	private TopBar topBar;

	private CustomTextView currentAmountView;// 当前待还金额

	private TextView repaymentTimeView;// 最后还款日

	private TextView repaymentTimeMessageView;

	private TextView repaymentCorpusView;

	private TextView lateFeesView;// 逾期费用

	private TextView lateFeesMessageView;// 逾期提示

	private TextView moneyTimeView;// 放款日期

	private TextView applyTimeView;// 申请日期

	private TextView reimburseView;// 提前还款

	private Button repaymentButton;

	private MoreButtonChooseDialog payChooseDialog;

	private TextView readmeView;

	private ListView debtListView;

	private QuickenLoansOrderAdapter debtAdapter;

    /**
     * Sent as the argument of getRealNamepayResult when a successful doQuickenLoansPayment reply
     * has a body.
     */
    String realNamePayTag = "";

	/**
	 * Filled from the "cardID" extra of a 301 result and passed on to payQuickenLoans.
	 */
	private String selectedCardId = "";

	private String logTag = "QuickenLoansOrderActivity";

	/**
	 * Passed to the pay-choice dialog in showPayChooseDialog as its callback handler.
	 */
	private Handler dialogHandler = new DialogCallbackHandler(this);

	Handler advanceRepayHandler = new AdvanceRepayHandler(this);

	Handler sessionHandler = new SessionHandler(this);

	Handler confirmHandler = new ConfirmHandler(this);

	Handler cancelHandler = new CancelHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quicken_loans_order);
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setRightButtonVisible(true);
		topBar.setRightText("已结清");
		topBar.setTopBarListener(new TopBarBackListener(this));
		initViews();
	}

	private void initViews() {
		currentAmountView = (CustomTextView) this.findViewById(R.id.quicken_loans_order_textView_current_amount);
		repaymentTimeView = (TextView) this.findViewById(R.id.quicken_loans_order_textView_repayment_time);
		repaymentTimeMessageView = (TextView) this
				.findViewById(R.id.quicken_loans_order_textView_repayment_time_message);
		repaymentCorpusView = (TextView) this.findViewById(R.id.quicken_loans_order_textView_repayment_corpus);
		lateFeesView = (TextView) this.findViewById(R.id.quicken_loans_order_textView_late_fees);
		lateFeesMessageView = (TextView) this.findViewById(R.id.quicken_loans_order_textView_late_fees_message);
		// Hidden by default; showOverdueNotice makes it visible only when the due date has passed.
		lateFeesMessageView.setVisibility(View.GONE);
		moneyTimeView = (TextView) this.findViewById(R.id.quicken_loans_order_textView_money_time);
		applyTimeView = (TextView) this.findViewById(R.id.quicken_loans_order_textView_apply_time);
		repaymentButton = (Button) this.findViewById(R.id.quicken_loans_order_button_repayment);
		readmeView = (TextView) this.findViewById(R.id.quicken_loans_order_textView_readme);
		readmeView.setOnClickListener(_this);
		repaymentButton.setOnClickListener(_this);
		// Each field is shown exactly as the stored order string, with no formatting or parsing.
		currentAmountView.setText(myApplication.getQuickenLoansOrder().getAmount());
		repaymentTimeView.setText(myApplication.getQuickenLoansOrder().getRepayDate());
		repaymentTimeMessageView.setText(myApplication.getQuickenLoansOrder().getRemind());
		repaymentCorpusView.setText(myApplication.getQuickenLoansOrder().getCapital());
		lateFeesView.setText(myApplication.getQuickenLoansOrder().getLatefee());
		moneyTimeView.setText(myApplication.getQuickenLoansOrder().getLoanMoneyDate());
		applyTimeView.setText(myApplication.getQuickenLoansOrder().getApplyDate());
		reimburseView = (TextView) this.findViewById(R.id.tv_reimburse);
		reimburseView.setOnClickListener(this);
		debtListView = (ListView) this.findViewById(R.id.lv_debt);
		// When the repayment list is empty, setRepayments is skipped and the adapter has no rows,
		// so tv_empty is shown in place of the list.
		debtListView.setEmptyView(this.findViewById(R.id.tv_empty));
		debtAdapter = new QuickenLoansOrderAdapter(this);
		debtListView.setAdapter(debtAdapter);
		List beans = myApplication.getQuickenLoansOrder().getRepayments();
		if (!DialogUtil.isEmpty(beans)) {
			LogUtil2.logInfo(logTag, "bean list=" + beans.size());
			debtAdapter.setRepayments(beans);
			// Called only after the adapter has its rows, so the height is fitted to them.
			DialogUtil.fitListViewHeight(debtListView, this);
		}
		// An unparseable due date hides the notice instead of letting ParseException end onCreate.
		try {
			showOverdueNotice();
		} catch (ParseException e) {
			lateFeesMessageView.setVisibility(View.GONE);
		}
	}

	private void showOverdueNotice() throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date repay = sdf.parse(myApplication.getQuickenLoansOrder().getRepayDate());
		// The gap from local midnight of the due date to now, in milliseconds, is integer-divided
		// by 86,400,000, which truncates. For example, 36 hours after that midnight gives
		// 129,600,000 / 86,400,000 = 1 day overdue. Any time on the due day itself gives 0, so no
		// notice is shown.
		int overdueDays = (int) ((new Date().getTime() - repay.getTime()) / (24 * 60 * 60 * 1000));
		if (overdueDays > 0) {
			lateFeesMessageView.setVisibility(View.VISIBLE);
			lateFeesMessageView.setText("您已逾期" + overdueDays + "天\n为避免影响您的信用记录，还请立即还款");
		} else {
			lateFeesMessageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reimburse:
			openRepayInAdvance();
			break;
		case R.id.quicken_loans_order_button_repayment:
			showPayChooseDialog();
			break;
		case R.id.quicken_loans_order_textView_readme:
			// The agreement page receives the user name and session ID as query parameters. The
			// URL and the title are handed to the web view through static fields set before the
			// launch.
			MachInfoWebViewActivity.url = Device.QUICKEN_LOANS_ROOT + "/contract/loanAgreementDetail.do?username="
					+ myApplication.getUserInfo().getUserName() + "&sessionid="
					+ myApplication.getUserInfo().getSessionId();
			MachInfoWebViewActivity.titleName = "借款协议";
			startActivity(MachInfoWebViewActivity.class);
			break;
		}

	}

	private void openRepayInAdvance() {
		Intent repayIntent = new Intent(this, QuickLoanRepayInAdvanceActivity.class);
		// Request code 101 is matched in onActivityResult, where RESULT_OK closes this screen too.
		startActivityForResult(repayIntent, 101);
	}

	/**
	 * 返回的结果
	 * 
	 * @param iMsg
	 */
	@Override
	public void handleCommand(ApiResult iMsg) {
		if (iMsg.matchesTag("doQuickenLoansPayment")) {

			if (iMsg.getCode() == 0) {
				
				// A success code with a null or empty body counts as failure. A fixed command goes
				// to the device helper, the progress dialog is closed and a system-failure message
				// is shown.
				if(iMsg.getRawResponse() == null || iMsg.getRawResponse().equals("")){
					myApplication.getDeviceHelper().sendCommand("910A00000000000000003033");
					DialogUtil.dismissProgressDialog();
					DialogUtil.showMessageDialog(this, getString(R.string.system_fail), new SystemFailListener(this));
				} else {
					DialogUtil.showProgressDialog(this, getString(R.string.pay_request_title), getString(R.string.pay_request_content));
					// Otherwise a progress dialog stays up while getRealNamepayResult runs on a
					// worker thread.
					new ReflectInvokeThread(device, commHandler, "getRealNamepayResult", realNamePayTag).start();					
				}

			}
			
		} else if (iMsg.matchesTag("payQuickenLoans")) {
			if (iMsg.getCode() == 0) {
				DialogUtil.showMessageDialog(_this, "支付成功", new PaySuccessListener(this));
			} else {
				DialogUtil.showErrorDialog(_this, "支付失败，请重试!");
			}
		} else if (iMsg.matchesTag("queryNetPreordainOrder")) {
			if (iMsg.getCode() == 0) {
				try {
					JsonHelper json = new JsonHelper(iMsg.getRawResponse());
					String amount = json.getString("amount");
					String merchant_order_id = json.getString("merchant_order_id");
					json.getString("merchant_uid");
					String pay_order_id = json.getString("pay_order_id");
					String product_amount = json.getString("product_amount");
					json.getString("product_desc");
					json.getString("product_id");
					json.getString("product_name");

					int productAmount, paymentAmount;
					// If either amount string is not an integer, both amounts fall back to 0.
					try {
						productAmount = Integer.parseInt(product_amount);
						paymentAmount = Integer.parseInt(amount);
						productAmount = Integer.parseInt(product_amount);
					} catch (Exception e) {
						productAmount = 0;
						paymentAmount = 0;
						productAmount = 0;
					}

					// The product amount sets the order amount, the transfer amount and ten times
					// that as the deep amount. For example, "1500" gives 15000. The payment amount
					// is stored separately.
					device.setAmount(productAmount);
					device.setAmountString(DialogUtil.formatAmount(productAmount));
					device.setMachOrderID(merchant_order_id);
					device.setTransferAmount(productAmount);
					device.setTransferDeepAmount(productAmount * 10);
					device.setPayAmount(paymentAmount);
					device.setPayAmountString(DialogUtil.formatAmount(paymentAmount));
					device.setLeshuaPayOrderId(pay_order_id);

					DialogUtil.showProgressDialog(_this, "提示", "准备开始支付...");
					// The reply to this call arrives in the leshuaCreateLeposOrder branch below.
					new ReflectInvokeThread(device, commHandler, "leshuaCreateLeposOrder").start();

				} catch (JSONException e) {
					// A malformed reply is only logged, and no payment step starts.
					e.printStackTrace();
				}

			}
		} else if (iMsg.matchesTag("leshuaCreateLeposOrder")) {

			if (iMsg.getCode() == 0) {
				String payOrderId = iMsg.getString("payorder_id");
				String merchantId = iMsg.getString("merchant_id");

				// The transaction info takes its merchant ID from the user info, while the
				// merchant_id in the reply goes only to the device.
				myApplication.getTransactionInfo().setPayAmount(device.getPayAmount());
				myApplication.getTransactionInfo().setPayOrderId(payOrderId);
				myApplication.getTransactionInfo().setMerchantId(myApplication.getUserInfo().getMerchantId());

				device.setLeposMachId(merchantId);
				device.setLeposMachOrderId(payOrderId);

				// Both usage fields are set before the card-and-password screen starts.
				USAGE_TYPE = 4;

				USAGE_TYPE_REALNAME_PAYMENT_TYPE = 7;

				startActivity(ReadCardAndPasswordActivity.class);

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 301 is handled whatever the request code. It expects data with extras
		// holding "cardID"; the payQuickenLoans branch of handleCommand matches the tag of the
		// call started here.
		if (resultCode == 301) {
			DialogUtil.showProgressDialog(_this, "提示", "正在支付，请稍后...");
			Bundle bundle = data.getExtras();
			selectedCardId = bundle.getString("cardID");
			new ReflectInvokeThread(device, commHandler, "payQuickenLoans", selectedCardId).start();
		} else if (requestCode == 101 && resultCode == RESULT_OK) {
			finish();
		}
	}

	private void showPayChooseDialog() {
		payChooseDialog = new MoreButtonChooseDialog(_this, R.layout.select_quicken_loans_pay_choose_dialog,
				dialogHandler);
		// Animation and bottom gravity are set on the window before show().
		Window window = payChooseDialog.getWindow();
		window.setWindowAnimations(R.style.AnimationActivity); // 设置窗口弹出动画
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		payChooseDialog.show();
		// 整个dialog显示的大小
		Display display = this.getWindowManager().getDefaultDisplay();
		// The width is applied after show(), so the dialog spans the full display width.
		WindowManager.LayoutParams params = payChooseDialog.getWindow().getAttributes();
		params.width = display.getWidth();
		payChooseDialog.getWindow().setAttributes(params);

	}


	/**
	 * Only device type 3 needs a live connection. For that type, when it is disconnected, a
	 * message dialog opens and false is returned; every other case returns true.
	 */
	final boolean checkDeviceConnected() {
		boolean result = true;
		if (myApplication.getDeviceSettings().getDeviceType() == 3
				&& !myApplication.getDeviceSettings().isDeviceConnected()) {
			DialogUtil.showMessageDialog(_this, getString(R.string.device_not_connected),
					new DeviceNotConnectedListener(this));
			result = false;
		}
		return result;
	}
}
