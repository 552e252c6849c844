/*
 * Shows the details of one application payment, reading everything from the shared application
 * object: the user info, the current transaction info and the selected pay record item. onCreate
 * looks up the views, copies the values into them with the card number masked, and writes the pay
 * record's goods name back into the transaction info as its type. The more button opens a
 * BottomPopupDialog whose results go to DetailDialogHandler; for application id 14 the dialog's
 * option text is replaced. handleCommand reacts only to a resendAlipayCode reply, showing a
 * success message or the error.
 */
package com.ixdevo.mach.android.openpos.application;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.popup.BottomPopupDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class ApplicationQueryResultDetailActivity extends MyActivity {

	private Button moreButton;

	private TopBar topBar;
	private TextView machName;
	private TextView machId;
	private TextView cardValidateDate;
	private TextView orderQueryNo;
	private TextView terminalId;
	private TextView bankName;
	private TextView cardId;
	private TextView referId;
	private TextView transactionTime;
	private TextView transactionType;
	private TextView amount;
	private TextView authorizationNo;

	private RelativeLayout bottomLayout;
	private TextView transactionStatus;
	private TextView goodDetailName;
	private TextView goodDetailValue;
	private ImageView signatureImage;
	private ScrollView scrollView;

	@Override
	public void handleCommand(ServerResponse resp) {
		if (resp.isCommand("resendAlipayCode")) {
			if (resp.result == 0) {
				DialogUtil.showMessage(this, "重新发送验证码成功!");
			} else {
				DialogUtil.showError(this, resp);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.buttonMore:
			// The dialog is created in onCreate, which finishes before any click can be delivered,
			// so it is never null here.
			optionDialog.show();
			break;
		default:
			break;
		}
	}

	private Handler dialogHandler;
	private BottomPopupDialog optionDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_order_query_result_detail);

		// The shared static usage type is set to 4 for the screens opened from this one.
		MyActivity.USAGE_TYPE = 4;

		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new DetailTopBarListener(this));

		moreButton = (Button) findViewById(R.id.buttonMore);// 添加更多点击按钮

		signatureImage = (ImageView) findViewById(R.id.ivSignature);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		machName = (TextView) findViewById(R.id.textViewMachName);
		machId = (TextView) findViewById(R.id.textViewMachId);
		cardValidateDate = (TextView) findViewById(R.id.textViewCardValidateData);
		orderQueryNo = (TextView) findViewById(R.id.textViewOrderQueryNo);
		terminalId = (TextView) findViewById(R.id.textViewTerminalId);
		bankName = (TextView) findViewById(R.id.textViewBankName);
		cardId = (TextView) findViewById(R.id.textViewCardId);
		referId = (TextView) findViewById(R.id.textViewReferId);
		transactionTime = (TextView) findViewById(R.id.textViewTransactionTime);
		transactionType = (TextView) findViewById(R.id.textViewTransactionType);
		amount = (TextView) findViewById(R.id.textViewAmount);
		authorizationNo = (TextView) findViewById(R.id.textViewAuthorizationNo);

		bottomLayout = (RelativeLayout) findViewById(R.id.layoutBottom);
		transactionStatus = (TextView) findViewById(R.id.textViewTransactionStatue);

		goodDetailName = (TextView) findViewById(R.id.textViewGoodDetailName);
		goodDetailValue = (TextView) findViewById(R.id.textViewGoodDetailValue);

		machName.setText(myApplication.getUserInfo().getMachName());
		machId.setText(myApplication.getUserInfo().getMachId());
		cardValidateDate.setText(myApplication.getTransactionInfo().getCardValidDate());
		orderQueryNo.setText(myApplication.getTransactionInfo().getOrderQueryNo());
		terminalId.setText(myApplication.getTransactionInfo().getTerminalId());
		bankName.setText(myApplication.getTransactionInfo().getBankName());
		// The card number is shown only after DialogUtil.maskCardNumber, never as the raw value.
		cardId.setText(DialogUtil
				.maskCardNumber(myApplication.getTransactionInfo().getCardId()));
		referId.setText(myApplication.getTransactionInfo().getReferId());
		transactionTime.setText(myApplication.getTransactionInfo().getTransactionTime());
		transactionType.setText(myApplication.getPayRecordItem().getGoods_name());
		// This writes into the shared transaction info, so any later reader sees the goods name as
		// the transaction type.
		myApplication.getTransactionInfo().setTransactionType(myApplication.getPayRecordItem().getGoods_name());
		amount.setText(myApplication.getTransactionInfo().getAmount() + "元");
		authorizationNo.setText(myApplication.getTransactionInfo().getAuthorizationNo());

		transactionStatus.setText(myApplication.getTransactionInfo().getTransactionStatus());

		// 值设置完再设置监听
		moreButton.setOnClickListener(this);
		dialogHandler = new DetailDialogHandler(this);
		optionDialog = new BottomPopupDialog(this, dialogHandler);
		optionDialog.getWindow().setGravity(Gravity.BOTTOM);

		// The application id picks the label text and whether goods_detail or application_user_id
		// fills the value. An id that matches no branch leaves both views with their layout text,
		// and a null id would throw on equals.
		String applicationId = myApplication.getPayRecordItem().getApplication_id();

		if (applicationId.equals("16") || applicationId.equals("17")) {// 手机充值
			goodDetailName.setText("充值手机号:");
			goodDetailValue.setText(myApplication.getPayRecordItem().getGoods_detail());
		} else if (applicationId.equals("20")) {// 充值账号
			goodDetailName.setText("充值账号:");
			goodDetailValue.setText(myApplication.getPayRecordItem().getGoods_detail());
		} else if (applicationId.equals("19")) {// 财付通
			goodDetailName.setText("财付通账号:");
			goodDetailValue
					.setText(myApplication.getPayRecordItem().getApplication_user_id());
		} else if (applicationId.equals("18")) {// 代还
			goodDetailName.setText("还款银行卡号:");
			goodDetailValue.setText(myApplication.getPayRecordItem().getGoods_detail());
		} else if (applicationId.equals("14") ||
            applicationId.equals("13")) {// 支付宝
			goodDetailName.setText("支付宝账号:");
			goodDetailValue.setText(myApplication.getPayRecordItem().getGoods_detail());
		} else if (applicationId.equals("21")) {// 转账
			goodDetailName.setText("转账银行卡号:");
			String orderId = myApplication.getPayRecordItem().getApplication_user_id();
			// String.split drops trailing empty strings, so a value made only of underscores, such
			// as "__", gives zero parts and is shown unmasked. Any other non-empty value has its
			// first part before an underscore masked.
			String[] orderIds = orderId.split("\\_");
			if (orderIds.length > 0)
				goodDetailValue.setText(DialogUtil
						.maskCardNumber(orderIds[0]));
			else
				goodDetailValue.setText(orderId);
		}

		// Only id 14 gets the replaced option text; id 13 shares the label above but keeps the
		// dialog's default option.
		if (myApplication.getPayRecordItem().getApplication_id()
				.equalsIgnoreCase("14")) {// 支付宝
			optionDialog.setOptionText("重发充值码");
		}

		// The signature is set only when a bitmap exists; otherwise the ImageView keeps what the
		// layout gives it.
		Bitmap bitmap = myApplication.getTransactionInfo().getSignatureBitmap();
		if (bitmap != null) {
			signatureImage.setImageBitmap(bitmap);
		}

	}
}
