/*
 * Turns the shared query detail screen into the refund entry point. onCreate retitles the top bar
 * and shows the inherited post button as a refund button. onClick then lets only successfully
 * charged orders go on to card reading.
 */
package com.ixdevo.mach.android.openpos.back;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.query.QueryResultDetailActivity;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ApiResult;

public class BackQueryResultDetailActivity extends QueryResultDetailActivity{

	protected Button refundButton;
	
	/**
	 * Server replies need no handling on this screen and are dropped.
	 */
	@Override
	public void handleCommand(ApiResult response) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.buttonPost:
			try{
				// State 1 opens BackReadCardActivity; other states show a message, and a missing
				// field shows the retry message.
				if(transInfo.getInt("transaction_state") == 1){
					super.startActivity(BackReadCardActivity.class);
				}else{
					DialogUtil.showMessage(this, "该订单未扣款成功，不能退货");
				}
			}catch(Exception e){
				DialogUtil.showMessage(this, "退货失败,请重试");
			}
			break;
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		topBar.setTitle("确认退货");
		topBar.setLeftButtonText("返回");
		
		this.refundButton = (Button) findViewById(R.id.buttonPost);
		this.refundButton.setText("交易退货");
		this.refundButton.setVisibility(View.VISIBLE);
		this.refundButton.setOnClickListener(this);
	}
	
}
