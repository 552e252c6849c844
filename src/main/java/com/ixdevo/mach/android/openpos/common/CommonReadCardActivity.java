/*
 * Card-reading screen that shows the payment amount as images and, in revoke mode, sends a
 * revocation request. While the screen is resumed, a PollTimerTask runs every 300 ms, and it is
 * cancelled on pause. Reading starts disabled, with a device-not-connected dialog that stays up
 * until setReadingEnabled(true) dismisses it. When USAGE_TYPE is 3 and the stored transaction has
 * state "0", onReadCardReset sends revokeTransRequest, and its success opens
 * IncomeInputAutographActivity.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.BaseReadCardActivity;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.income.IncomeInputAutographActivity;
import com.ixdevo.mach.android.util.CommandTask;
import com.ixdevo.mach.android.util.DeviceInfo;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;
import com.ixdevo.mach.android.widget.OneButtonDialog;
import com.ixdevo.mach.android.widget.topBar.TopBar;

import java.util.Timer;
import java.util.TimerTask;

public class CommonReadCardActivity extends BaseReadCardActivity {

    /**
     * Replaced with a new Timer in each onResume, because a cancelled java.util.Timer cannot
     * schedule again.
     */
    private Timer pollTimer = new Timer();
    private TimerTask pollTask;

    private RelativeLayout amountLayout;
    private TextView amountText;

    ImageView progressIcon0;
    ImageView progressIcon1;
    ImageView progressIcon2;
    Handler uiHandler;

    private OneButtonDialog loadingDialog;

    /**
     * Twelve drawables in the order digits 0–9, then dot, then the yuan icon, passed to
     * setEditTextValueByImage together with the amount string.
     */
    private int amountImageIds[] = {
            R.drawable.common_red_0,
            R.drawable.common_red_1,
            R.drawable.common_red_2,
            R.drawable.common_red_3,
            R.drawable.common_red_4,
            R.drawable.common_red_5,
            R.drawable.common_red_6,
            R.drawable.common_red_7,
            R.drawable.common_red_8,
            R.drawable.common_red_9,
            R.drawable.common_red_dot,
            R.drawable.common_yuan_ico,
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_read_card);
        topBar = (TopBar) findViewById(R.id.topBar);
        topBarController = new BackListener(this);
        topBar.setBackButtonSelector(R.xml.common_title_back_button_selector);
        topBar.setTopBarListener(topBarController);

        amountLayout = (RelativeLayout) findViewById(R.id.layoutShowAmount);
        amountText = (TextView) findViewById(R.id.textViewAmount);
        setEditTextValueByImage(amountText,myApplication.getPayInfo().getAmount(),amountImageIds);

        progressIcon0 = (ImageView) findViewById(R.id.imageProgressIco0);
        progressIcon1 = (ImageView) findViewById(R.id.imageProgressIco1);
        progressIcon2 = (ImageView) findViewById(R.id.imageProgressIco2);

        // USAGE_TYPE 1 or 3 shows the amount, and 2 hides it while keeping its space; any other
        // value leaves the layout's own visibility.
        if(USAGE_TYPE == 1 || USAGE_TYPE == 3){
            amountLayout.setVisibility(View.VISIBLE);
        }else if(USAGE_TYPE == 2){
            amountLayout.setVisibility(View.INVISIBLE);
        }

        // Starts with reading disabled, which shows the not-connected dialog.
        setReadingEnabled(false);

        uiHandler = new UiHandler(this);
    }

    public void onResume(){
        super.onResume();

        pollTimer = new Timer();
        pollTask = new PollTimerTask(this);
        // First run after 300 ms, then every 300 ms until onPause cancels it.
        pollTimer.schedule(pollTask, 300, 300);
    }

    protected void onPause(){
        super.onPause();
        // Both are cancelled so that polling stops while the screen is hidden; onResume builds a
        // fresh timer and task.
        if(pollTimer != null) pollTimer.cancel();
        if(pollTask != null) pollTask.cancel();
    }


    public void onClick(View v) {
        switch(v.getId()) {

            default:
                break;
        }
    }

    @Override
    public final String getTipText() {
        return myApplication.getPayInfo().getAmount();
    }

    @Override
    public final void setReadingEnabled(boolean enabled) {
        // Any earlier dialog is cancelled first, so only one is held at a time; enabling only
        // dismisses it.
        if(!enabled) {
            if (loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
            loadingDialog = new OneButtonDialog(this,
                    R.layout.device_not_connected, null, null,null, null, null, null);
            loadingDialog.show();
        } else {
            if(loadingDialog != null) {
                loadingDialog.cancel();
                loadingDialog = null;
            }

        }
    }

    @Override
    public final void onReadCardReset() {
        // Only revoke mode acts on a reset; other usage types ignore it.
        if(USAGE_TYPE == 3){
            try{
                // 根据Transaction的State字段来确定是否需要进行处理
                if (myApplication.getTransactionItem().getState().equals("0")){
                    // 撤销
                    DialogUtil.showLoadingDialog(this,getString(R.string.deal_with_title), getString(R.string.deal_with_content));
                    // Sends the order number, card number, user name, track data, device id and
                    // model; the result arrives in handleCommand.
                    new CommandTask(device, commHandler, "revokeTransRequest", myApplication.getPayInfo().getOrderNo(),
                                    myApplication.getCardInfo().getCardNo(), myApplication.getUserInfo().getUserName(), myApplication.getCardInfo().getTrackData(),
                                    DeviceInfo.getDeviceId(), DeviceInfo.getDeviceModel()).start();
                }else {
                    // Only state "0" can be revoked here; any other state stops before a request
                    // is sent.
                    DialogUtil.showMessage(this, "该订单未扣款成功，不能撤消");

                }
            }catch(Exception e){
                // Any exception in this block, such as a null transaction item, ends in a retry
                // message.
                DialogUtil.showMessage(this, "撤消失败,请重试");
            }
        }
    }

    public void handleCommand(ServerResponse serverResponse) {
        if(serverResponse.isCommand("revokeTransRequest")){
            if(serverResponse.resultCode == 0){
                // USAGE_TYPE is left at 3 when the signature screen starts; responses to other
                // commands are ignored.
                USAGE_TYPE = 3;
                startActivity(IncomeInputAutographActivity.class);
                return;
            }else{
                DialogUtil.showErrorMessage(this, serverResponse);
            }
        }
    }

}
