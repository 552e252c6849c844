/*
 * Shows an account's bank name, formatted card number and balance, read from the account result
 * held by the application object. The balance is shown in red, followed by "元", and the whole
 * amount text is drawn fake-bold. The back key and the top bar's left button both send the user to
 * the main screen.
 */
package com.ixdevo.mach.android.openpos.remain;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.AppNavigator;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.topBar.TopBar;

//入账成功提示
public class RemainResultActivity extends BaseActivity {

	private TopBar topBar;
	private TextView bankNameView;
	private TextView cardIdView;
	private TextView amountView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.remain_result);
		topBar = (TopBar)findViewById(R.id.topBar);
		topBar.setTopBarListener(new RemainTopBarListener(this));
		
		bankNameView = (TextView) findViewById(R.id.textViewBankName); 
		cardIdView = (TextView) findViewById(R.id.textViewCardId);
		amountView = (TextView) findViewById(R.id.textViewAmount);
		
		// The account result must be stored before this screen opens; a null result throws on the
		// next line.
		ApiResult accountBean = myApplication.getAccountResult();
		this.bankNameView.setText(accountBean.getString("card_bank"));
		this.cardIdView.setText(DialogUtil.formatCardId(accountBean.getString("card_id")));
		// Any exception while reading or formatting the balance is only printed, so the amount
		// view keeps its layout text and the screen still opens.
		try {
			this.amountView.setText(Html.fromHtml("<font color=\"#FF0000\">" + DialogUtil.formatAmount(accountBean.getLong("account_balance"))
				+ "</font>元" ));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Applies to the paint of the whole view, so the red figure and the "元" suffix are both
		// drawn bold.
		this.amountView.getPaint().setFakeBoldText(true);
	}
	
	@Override
	public void handleCommand(ApiResult results) {	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	// Consumes every key; the back key leaves this screen.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			// Navigation to the main screen runs first; finish then removes this activity from the
			// back stack.
			AppNavigator.getInstance().exitToMain(_this); 
			_this.finish();
		}
		return true;
	}

}
