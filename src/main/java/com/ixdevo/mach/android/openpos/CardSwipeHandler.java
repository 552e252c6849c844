/*
 * Handles messages from the card reader for SwipeCardActivity: it updates the reader status,
 * checks the entered amount and starts the trade once a card has been read. Codes -17 and -14 mark
 * the reader off only while the application's reader state is not busy. Codes 1 and 5 mark it on,
 * and code 1 also stores a new serial id. Code 2 checks the amount, stores the card and amount in
 * the application and calls startTrade.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.CardInfoModel;

class CardSwipeHandler extends Handler {
	final SwipeCardActivity activity;

	CardSwipeHandler(SwipeCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg){
        switch(msg.what){
            case -17:
                // A busy reader keeps its status, so a report arriving mid-operation does not flip
                // the indicator off.
                if(!activity.myApplication.getReaderState().isBusy()){
                    activity.setReaderStatus(false);
                }
                break;
            case 2:
                // 刷卡完成
                activity.setReaderStatus(true);
                String transInputValue = activity.getInputAmount();
                double amount = 0.0;
                try {
                    amount = Double.parseDouble(transInputValue);
                }catch (Exception e) {
                    // 无法解析时金额按 0 处理
                }
                // Math.max clamps negatives to 0, so "" , "0", "-5" and unparsable text like "abc"
                // (amount stays 0.0) are all rejected. The swipe is then restarted so the card can
                // be read again after an amount is entered.
                if (transInputValue != null && ("".equals(transInputValue) || Math.max(0, amount) == 0)) {
                    activity.showAlertDialog(activity._this,"请输入金额后再刷卡!");
                    ApplicationInitializer.restartSwipe();
                    break;
                }
                CardInfoModel cardInfoModel = (CardInfoModel)msg.obj;
                activity.myApplication.setCardInfo(cardInfoModel);

                activity.myApplication.getTradeInfo().setAmount(transInputValue);
			    activity.cardSwiped = true;
                // The swipe handler is cleared before startTrade so this handler is no longer
                // registered with ApplicationInitializer once the trade begins.
                ApplicationInitializer.setSwipeHandler(null);
                activity.startTrade();
                break;
            case 5:
                activity.setReaderStatus(true);
                break;
            case -14:
                if(!activity.myApplication.getReaderState().isBusy()){
                    activity.setReaderStatus(false);
                }
                break;
            case 1:
                // 新读头的序列号
                String seriaId = (String)msg.obj;
                // A null serial id leaves both the stored id and the reader status untouched.
                if(seriaId != null){
                    activity.myApplication.getUserInfo().setSerialId(seriaId);
                    activity.setReaderStatus(true);
                }
                break;
        }
    }
}
