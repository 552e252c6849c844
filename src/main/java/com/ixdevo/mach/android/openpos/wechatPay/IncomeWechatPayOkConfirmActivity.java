/*
 * Shows the result of a completed payment: onCreate copies merchant and transaction data held by
 * the application object into labelled text views, masks the card number and attaches the stored
 * signature. The static pageMode sets both the title bar wording and what the back key does. The
 * usage type and store application ID set the transaction type text and the continue label of a
 * bottom choice dialog. The more button either goes straight to the ticket screen or opens that
 * dialog. A returning activity result prints the same transaction info over Bluetooth when
 * settings mark Bluetooth as open.
 */
package com.ixdevo.mach.android.openpos.wechatPay;

import android.content.Intent;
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
import com.ixdevo.mach.android.openpos.income.IncomeInputActivity;
import com.ixdevo.mach.android.openpos.income.IncomeSendTicketActivity;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.util.print.PrintManager;
import com.ixdevo.mach.android.widget.OneButtonDialog;
import com.ixdevo.mach.android.widget.popup.BottomPopupDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 微信支付成功后确认界面
 * 
 * 界面模式有两种:
 * 1. 正常支付成功，回到首页
 * 2. 查看交易详情
 * 
 * 交易成功界面
 */
public class IncomeWechatPayOkConfirmActivity extends MyActivity {

	private TopBar topBar;

	/**
	 * Static, so the value carries across instances. onCreate reads it once for the title bar and
	 * onKeyDown reads it again when back is pressed, so it must be set before this screen starts.
	 */
	public static int pageMode = 1;//界面模式（1：正常支付成功，回到首页;其他：查看交易详情）
	
	private TextView machNameView;//商户名称
	private TextView machIdView;//商户号
	private TextView cardValidateDateView;//有效期
	private TextView orderQueryNoView;//订单查询号
	private TextView terminalIdView;//终端号
	private TextView bankNameView;//发卡行
	private TextView cardIdView;//卡号
	private TextView referIdView;//参考号
	private TextView transactionTimeView;//交易时间
	private TextView transactionTypeView;//交易类型
	private TextView amountView;//交易金额
	private TextView authorizationNoView;//授权号
	private TextView transactionStatusView;//交易状态

	private Button moreButton;//功能按钮
	private ImageView signatureView;//客户签名
	
	private ScrollView scrollView;

	private Handler dialogHandler;
	private BottomPopupDialog chooseDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_wechat_pay_ok_confirm);
		
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new BackClickListener(IncomeWechatPayOkConfirmActivity.this));
		//正常支付成功，回到首页
		if(pageMode == 1){
			topBar.setLeftText("首页");
			topBar.setTitle("交易成功");
		}else{
			//查看交易详情
			topBar.setLeftText("返回");
			topBar.setTitle("交易详情");
		}
		topBar.hideRightButton();
		
		moreButton = (Button) findViewById(R.id.buttonMore);
		
		signatureView = (ImageView) findViewById(R.id.ivSignature);
		
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		machNameView = (TextView) findViewById(R.id.textViewMachName);
		machIdView = (TextView) findViewById(R.id.textViewMachId);
		cardValidateDateView = (TextView) findViewById(R.id.textViewCardValidateData);
		orderQueryNoView = (TextView) findViewById(R.id.textViewOrderQueryNo);
		terminalIdView = (TextView) findViewById(R.id.textViewTerminalId);
		bankNameView = (TextView) findViewById(R.id.textViewBankName);
		cardIdView = (TextView) findViewById(R.id.textViewCardId);
		referIdView = (TextView) findViewById(R.id.textViewReferId);
		transactionTimeView = (TextView) findViewById(R.id.textViewTransactionTime);
		transactionTypeView = (TextView) findViewById(R.id.textViewTransactionType);
		amountView = (TextView) findViewById(R.id.textViewAmount);
		authorizationNoView = (TextView) findViewById(R.id.textViewAuthorizationNo);
		transactionStatusView = (TextView) findViewById(R.id.textViewTransactionStatue);
		
		machNameView.setText(myApplication.getMachInfo().getMachName());
		machIdView.setText(myApplication.getMachInfo().getMachId());
		cardValidateDateView.setText(myApplication.getTransactionInfo().getCardValidDate());
		orderQueryNoView.setText(myApplication.getTransactionInfo().getOrderQueryNo());
		terminalIdView.setText(myApplication.getTransactionInfo().getTerminalId());
		bankNameView.setText(myApplication.getTransactionInfo().getBankName());
		cardIdView.setText(DialogUtil.maskCardId(myApplication.getTransactionInfo().getCardId()));
		referIdView.setText(myApplication.getTransactionInfo().getReferId());
		transactionTimeView.setText(myApplication.getTransactionInfo().getTransactionTime());
		// For usage type 4 the goods name replaces the stored transaction type, and it is also
		// written back into the transaction info so the later print in onActivityResult carries
		// the same text.
		if(USAGE_TYPE == 4){
			transactionTypeView.setText(device.getGoodsName());
			myApplication.getTransactionInfo().setTransactionType(device.getGoodsName());
		}else{
			transactionTypeView.setText(myApplication.getTransactionInfo().getTransactionType());	
		}
		// The amount is shown as stored, with the yuan suffix appended; no number formatting
		// happens here.
		amountView.setText(myApplication.getTransactionInfo().getAmount()+"元");
		authorizationNoView.setText(myApplication.getTransactionInfo().getAuthorizationNo());
		transactionStatusView.setText(myApplication.getTransactionInfo().getTransactionStatus());
		
		moreButton.setOnClickListener(this);
		this.dialogHandler = new ChooseDialogHandler(this);
		// The dialog is built once here with its own handler and only shown from onClick, so its
		// continue text must be set now, before it is first displayed.
		chooseDialog = new BottomPopupDialog(this, R.layout.wechat_order_detail_choose_dialog, dialogHandler);
		chooseDialog.getWindow().setGravity(Gravity.BOTTOM);
		// Usage type 4 picks its label by store application ID, compared without case: "21" gives
		// continue transfer, "18" gives continue repayment, and anything else gives continue
		// top-up. Usage type 1 gives continue collecting, and any other type leaves the dialog's
		// own default text.
		if(USAGE_TYPE == 4){
			if(device.getStoreApplicationID().equalsIgnoreCase("21")){
				chooseDialog.setContinueButtonText("继续转账");
			}else if(device.getStoreApplicationID().equalsIgnoreCase("18")){
				chooseDialog.setContinueButtonText("继续还款");
			}else{
				chooseDialog.setContinueButtonText("继续充值");	
			}
		}else if(USAGE_TYPE == 1){
			chooseDialog.setContinueButtonText("继续收款");
		}
		
		//设置客户签名
		Bitmap bmp = myApplication.getTransactionInfo().getSignatureBitmap();
		// With no stored signature the image view keeps whatever the layout gives it.
		if(bmp != null)
			signatureView.setImageBitmap(bmp);
		
		// For store application ID "406", a one-button dialog with only the OK text opens as soon
		// as the screen is built.
		if("406".equals(device.getStoreApplicationID())){
			new OneButtonDialog(_this, R.layout.choose_dialog_with_title_of_one_button,
					new DialogOkListener(IncomeWechatPayOkConfirmActivity.this),
					null,
					null,
					null,
					getString(R.string.ok_text),
					null)
					.show();
		}
			
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(pageMode == 1){
				startActivity(IncomeInputActivity.class);
			}else{
				_this.finish();
			}
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonMore:
			// callType 1 skips the choice dialog and opens the ticket-sending screen directly.
			if(device.callType == 1){
				startActivity(IncomeSendTicketActivity.class);
			}
			else{
				chooseDialog.show();
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		//蓝牙已打开时，用已保存的蓝牙地址打印
		if(settingsForNormal.getBoolean("bluetoothopened", false)){
			String address = settingsForNormal.getString("bluetoothmac", "");
			PrintManager.printType = settingsForNormal.getString("selectprinttype", "1");
			PrintManager.printConfig = myApplication.getPrintConfig();
			DialogUtil.showProgressDialog(_this, this.getString(R.string.print_title), this.getString(R.string.print_content));
			PrintManager.startPrint(myApplication.getTransactionInfo(),myApplication.getMachInfo(),address,this,getPrintStatueHandler);
		}
	}
	
	@Override
	public void handleCommand(ServerResponse serverResponse){
		serverResponse.isCommand("");
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
