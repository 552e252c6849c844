/*
 * Lets the user swap which of two display rows shows the ad slogan and which shows the welcome
 * text. On open, loadAdPosition starts DataSyncUtil.syncRunInfo; pressing the switch button starts
 * syncRunInfoWithSwitch. Results come through commHandler to handleCommand. That method acts only
 * on results tagged "UpdateLedDataAndGetRunInfo", redrawing the preview on success or showing a
 * message chosen by the result code.
 */
package com.ixdevo.mach.android.openpos.mach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DataSyncUtil;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.PrintUtil;
import com.ixdevo.mach.android.widget.CommonChooseDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class ShangHuiBaoSwitchAdPostionActivity extends BaseActivity {

	private TextView upRowText;
	private TextView downRowText;
	
	private final int REQUEST_NOTIFY_SWITCH = 9;
	private final int REQUEST_ACTION_SWITCH = 10;
	
	private final String adSlogan = "扫一扫，享优惠↓";
	private final String welcomeText = "欢迎使用";
	
	/**
	 * Holds REQUEST_ACTION_SWITCH for the load made on open and REQUEST_NOTIFY_SWITCH for a button
	 * press. It is set before each sync starts because handleCommand reads it when the result
	 * arrives.
	 */
	private int pendingAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.shang_hui_bao_switch_ad_position);
		
		TopBar topBar = (TopBar)findViewById(R.id.topBar);
		topBar.setTopBarListener(new TopBarListener(this));
		
		upRowText = (TextView) findViewById(R.id.textUpRow);
		downRowText = (TextView) findViewById(R.id.textDownRow);
		
		Button btnSwitch = (Button)findViewById(R.id.btnSwitch);
		btnSwitch.setOnClickListener(this);
		loadAdPosition();
	}
	
	private void loadAdPosition() {
		
		pendingAction = REQUEST_ACTION_SWITCH;
		
		DialogUtil.showProgressDialog(context, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
		
		DataSyncUtil.syncRunInfo(myApplication, _this, commHandler, 5);
	}
	
	private void updateAdText() {
		// The layout comes from the static flag PrintUtil.BluetoothScanner.adOnUpRow, not from the
		// ApiResult, so the preview shows whatever that flag holds when the result is handled.
		if(PrintUtil.BluetoothScanner.adOnUpRow) {
			upRowText.setText(adSlogan);
			downRowText.setText(welcomeText);
		}else {
			upRowText.setText(welcomeText);
			downRowText.setText(adSlogan); 
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		
		case R.id.btnSwitch :

			pendingAction = REQUEST_NOTIFY_SWITCH;
			
			DialogUtil.showProgressDialog(context, getString(R.string.deal_with_title), getString(R.string.deal_with_content));
			
			DataSyncUtil.syncRunInfoWithSwitch(myApplication, _this, commHandler, 3, true);
			break;
		}

	}

	@Override
	public void handleCommand(ApiResult result) {
		if (result.matchesTag("UpdateLedDataAndGetRunInfo")) {
			if (result.getCode() == 0) {
				
				// Only a button-triggered success shows the toast; the load on open just redraws
				// the rows silently.
				if(pendingAction == REQUEST_NOTIFY_SWITCH)
				DialogUtil.showToast(context, "更换成功！");
				
				updateAdText();
			}else if(result.getCode() == -2){
				// For code -2, the generic network message is shown when either tip or message is
				// empty; showResultError is used only when both are present.
				if(TextUtils.isEmpty(result.getTip()) || TextUtils.isEmpty(result.getMessage())){
					DialogUtil.showMessageDialog(context, "网络错误，请稍后再试！");
				}
				else
					DialogUtil.showResultError(context, result);
			} else if (result.getCode() == -4) {
				DialogUtil.showMessageDialog(context, "商惠宝版本太低，不支持切换广告位，请及时升级设备！");
			} else if (result.getCode() == -3) {
				DialogUtil.showMessageDialog(context, "您更新的易收广告还未播放完，请播放完再更换哦！");
			} else {
				// Any code other than 0, -2, -3 or -4 is treated as no terminal being connected,
				// and the dialog's choice is handed to ConnectTerminalCallback.
				new CommonChooseDialog(_this, R.layout.choose_dialog_with_title_and_long_text,
						new ConnectTerminalCallback(this),
						"商惠宝提示", "您还未连接商惠宝终端",
						"1、如您已有商惠宝，请去商户管理-连接机具-商惠宝连接进行连接操作；\n2、如无商惠宝，请联系代理商或易收客服。",
						"连接", "返回").show();
			}
		}
	}
}
