/*
 * Lets a merchant pay to open the WeChat pay service through two chained server commands. Clicking
 * the open button sets usage type 4, takes the opening fee from the stored fee info, and sends
 * createWechatOpenOrder. handleCommand then stores the returned order ID on the device and sends
 * queryNetPreordainOrder. Its pipe-separated reply is unpacked into device order fields and the
 * application's transaction info before the card and password screen starts. onCreate shows the
 * fee tip text and onResume sizes the advantage image.
 */
package com.ixdevo.mach.android.openpos.wechatPay;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.MyActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.bean.CreateWechatOpenOrder;
import com.ixdevo.mach.android.openpos.bean.GetWechatOpenFeeInfoResultBean;
import com.ixdevo.mach.android.openpos.common.ReadCardAndPasswordActivity;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 微信支付开通界面
 */
public class WechatPayOpenActivity extends MyActivity {
	private TopBar topBar;

	private ImageView advantageImageView;
	private TextView notOpenTextView;
	private TextView feeTipView;
	private Button openButton;//开通按钮
	
	@Override
	public void handleCommand(ServerResponse serverResponse) {
		// Both commands come back here. A non-zero result code shows the server error, and a
		// success without an order ID shows the busy message instead of continuing.
		if (serverResponse.isCommand("createWechatOpenOrder")) {
			if (serverResponse.resultCode == 0) {
				CreateWechatOpenOrder createWechatOpenOrder = (CreateWechatOpenOrder) serverResponse.getData();
				if(createWechatOpenOrder != null && createWechatOpenOrder.getOrder_id() != null){
					// The order ID is stored on the device before the query starts; the query
					// command is given no arguments beyond the device and the handler.
					device.setQueryPreordainOrderID(createWechatOpenOrder.getOrder_id());
					DialogUtil.showProgressDialog(_this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
					new CommandTask(device, commHandler, "queryNetPreordainOrder").start();
				}else{
					DialogUtil.showMessage(context,"系统繁忙，请重新下单！");
				}
			}else{
				DialogUtil.showErrorMessage(context,serverResponse);
			}
		}else if (serverResponse.isCommand("queryNetPreordainOrder")) {
			if (serverResponse.resultCode == 0) {
				String query_result = serverResponse.getValue("query_result");
				if(query_result != null && !query_result.equals("")){
					/*
					 * values:
					 * 1.商户号(machID)
					 * 2.商户订单号(machOrderID)
					 * 3.购买服务类型(storeApplicationID)
					 * 4.购买的商品或服务名称(goodsName)
					 * 5.商品详情(goodsDetail)
					 * 6.服务商名称(goodsProvider)
					 * 7.转账金额，深度金额为其10倍(transferAmount)
					 * 8.实际成交金额(amount)
					 * 9.实际支付金额(payAmount)
					 */
					String[] values = query_result.split("\\|");
					String machId = values[0];
					String machOrderId = values[1];
					device.setStoreApplicationID(values[2]);
					device.setGoodsName(values[3]);
					device.setGoodsDetail(values[4]);
					device.setGoodsProvider(values[5]);
					// Index 6 sets the transfer amount and ten times it as the deep amount, so
					// "150" gives 150 and 1500. Indexes 7 and 8 set the amount and pay amount,
					// each also kept as a DialogUtil.formatAmount string.
					int amount = Integer.parseInt(values[6]);
					device.setTransferAmount(amount);
					device.setTransferDeepAmount(amount*10);
					amount = Integer.parseInt(values[7]);
					device.setAmount(amount);
					device.setAmountString(DialogUtil.formatAmount(amount));
					amount = Integer.parseInt(values[8]);
					device.setPayAmount(amount);
					device.setPayAmountString(DialogUtil.formatAmount(amount));
					device.setMachID(machId);
					device.setMachOrderID(machOrderId);
					// The pay amount is copied from the device only after parsing, so the
					// transaction info matches index 8 of the reply.
					myApplication.getTransactionInfo().setPayAmount(device.getPayAmount());
					// the card screen and its signature take the order and merchant from the trade info
					// (as a store order sets them)
					myApplication.getTransactionInfo().setPayOrderId(machOrderId);
					myApplication.getTransactionInfo().setMerchantId(machId);
					startActivity(ReadCardAndPasswordActivity.class);
				}else{
					DialogUtil.showMessage(context,"系统繁忙，请重新下单！");
				}
				
			}else {
				DialogUtil.showErrorMessage(context,serverResponse);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonOpen:
			// USAGE_TYPE 4 makes the success screen show the goods name and pick its continue text
			// by store application ID.
			// the card screen it opens (BaseActivity generation) reads BaseActivity's usage type
			USAGE_TYPE = BaseActivity.USAGE_TYPE = 4;
			
			GetWechatOpenFeeInfoResultBean getWechatOpenFeeInfoResultBean = myApplication.getWechatOpenFeeInfoResult();
			// "20000" is sent unless the fee info exists and carries a non-empty
			// open_wx_pay_money, which then replaces it unchanged as a string.
			String payAmount = "20000";
			if(getWechatOpenFeeInfoResultBean != null){
				if(getWechatOpenFeeInfoResultBean.getOpen_wx_pay_money() != null && !getWechatOpenFeeInfoResultBean.getOpen_wx_pay_money().equals("")){
					payAmount = getWechatOpenFeeInfoResultBean.getOpen_wx_pay_money();
				}
				
			}
			
			
			//调用创建开通订单接口
			DialogUtil.showProgressDialog(this, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
			// Arguments go in this order: user name, password, pay amount, session merchant ID.
			// The progress dialog is shown before the command starts.
			new CommandTask(device, commHandler, "createWechatOpenOrder",
					myApplication.getUserInfo().getUserName(), 
					myApplication.getUserInfo().getPassword(), 
					payAmount,
					myApplication.getSessionInfo().getMachId()).start();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_pay_open);
		
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarListener(new OpenBackListener(this));

		feeTipView = (TextView) findViewById(R.id.textViewWechatFeeTip);
		openButton = (Button) findViewById(R.id.buttonOpen);
		openButton.setOnClickListener(this);
		
		GetWechatOpenFeeInfoResultBean getWechatOpenFeeInfoResultBean = myApplication.getWechatOpenFeeInfoResult();
		feeTipView.setText(getWechatOpenFeeInfoResultBean.getShowText());
		
		advantageImageView = (ImageView) findViewById(R.id.imageViewWechatPayAdvantage);
		notOpenTextView = (TextView) findViewById(R.id.textViewWechatPayNotOpen);
		// Fake bold thickens the strokes drawn by this text view's paint without changing its
		// typeface.
		notOpenTextView.getPaint().setFakeBoldText(true);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		ViewGroup.LayoutParams layoutParams = advantageImageView.getLayoutParams();
		layoutParams.width = (int) (dm.widthPixels
				- TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
		// Width is screen width minus 40dp, and height keeps a 569:381 ratio using integer math. A
		// width of 1000 pixels gives 1000*381/569 = 669 pixels, with the fraction dropped.
		layoutParams.height = layoutParams.width * 381 / 569;
		advantageImageView.setLayoutParams(layoutParams);
	}
}
