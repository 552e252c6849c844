/*
 * Main-thread dispatcher for ApiResult messages posted to a BaseActivity. It closes the shared
 * progress dialog unless the command is one of several that leave it open. It then runs special
 * handling for push, voice, LED and print results, logs the result and hands it to the activity's
 * handleCommand. The tag is read first and written back as the command name before logging, so
 * handleCommand sees that label even when the command was renamed on the way. The voice threads
 * rename commands this way when they reuse an ApiResult.
 */
package com.ixdevo.mach.android.openpos;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.mach.android.util.ApiResult;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;
import com.ixdevo.mach.android.util.print.BluetoothScanner;
import com.ixdevo.mach.android.widget.CommonChooseDialog;

class CommandHandler extends Handler {

    final BaseActivity activity;

    CommandHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message sent to this handler must carry an ApiResult in obj; any other type fails
        // this cast.
        ApiResult apiResult = (ApiResult) msg.obj;
        String communicationLabel = apiResult.getTag();

        // Results of the commands listed here leave the progress dialog untouched; every other
        // command closes it before dispatch.
        if (apiResult.isCommand("userLogin") || apiResult.isCommand("getCommunicationPara")
                || apiResult.isCommand("getMachOrderId") || apiResult.isCommand("copyDataBaseFile")
                || apiResult.isCommand("updateSelectConnectType") || apiResult.isCommand("queryO2OOrderCount")
                || apiResult.isCommand("queryO2OPrintOrderInfo")) {

        } else {
            DialogUtil.closeProgressDialog();
        }

        if (apiResult.isCommand("queryTuituiMsgCount")) {
            this.activity.handleQueryTuituiMsgCountCommand(apiResult);
        } else if (apiResult.isCommand("queryO2OOrderCount")) {
            this.activity.handleQueryO2OOrderCountCommand(apiResult);
        } else if (apiResult.isCommand("queryO2OPrintOrderInfo")) {
            this.activity.handleQueryO2OPrintOrderInfoCommand(apiResult);
        } else if (apiResult.isCommand("onBaiduPushMessage")) {

            LogUtil2.logDebug("MyPushMessageReceiver", "onBaiduPushMessage = " + apiResult.getValues());

            // 播放响铃和震动
            this.activity.palyVoiceAndVaribate();

            // isNew selects the kind of push: "1" plays the new-order voice, "2" plays the
            // handled-order voice, and any other value, including null or empty, is treated as an
            // O2O order.
            String isNew = apiResult.getString("isNew");
            if (!TextUtils.isEmpty(isNew) && isNew.equals("1")) { // 1: 新的收款单
                this.activity.doSendPayOrderNewOrderVoice(apiResult);

            } else if (!TextUtils.isEmpty(isNew) && isNew.equals("2")) {
                this.activity.doSendPayOrderDealedOrderVoice(apiResult);
            } else { // 3: 新的O2O订单
                String isPrint = apiResult.getString("isPrint");
                // O2O pushes whose isPrint equals the receiver's print flag take this path; the
                // return below skips both the communication log and handleCommand for them.
                if (isPrint != null && isPrint.equals(MyPushMessageReceiver.MESSAGE_PRINT_FLAG)) {
                    //第一步，判断是否打印小票
                    BaseActivity.canShowAutoPrintFailDialog = true; //允许弹出打印失败的框
                    if (activity.checkCanAutoPrintO2OOrder()) {
                        //第二步，执行打印
                        activity.doO2OAutoPrint();
                    }
                    return;
                }
            }

        } else if (apiResult.isCommand("onSendPayOrderVoice")) {
            // nResult comes from the voice threads and is the device's return code as text; any
            // value other than "0" shows the one-button connection reminder.
            if (!apiResult.getString("nResult").equals("0")) {
                new CommonChooseDialog(activity.context,
                        R.layout.choose_dialog_with_title_of_one_button,
                        (Handler) null,
                        activity.context.getResources().getString(R.string.tip_text),
                        null,
                        "您的POS机有语音提醒功能，为及时获得订单提醒，请及时连接LP107，" +
                                "随时为您关注订单！",
                        "知道了",
                        null).show();
            }
        } else if (apiResult.isCommand("UpdateLedDataAndGetRunInfo")) {
            // A code of -1 resets the Bluetooth scanner; other codes need no extra step here.
            if (apiResult.getCode() == -1) {
                BluetoothScanner.reset();
            }
        } else if (apiResult.isCommand("gprsPrintDeal")) {
            if (apiResult.getCode() == 0) {
                DialogUtil.showTipDialog(this.activity._this, "打印成功！", new PrintSuccessHandler(this));
            } else {
                DialogUtil.showError(this.activity._this, apiResult);
            }
        }
        // rMsg ends up as the text of the values map, or the raw bytes decoded with the platform
        // default charset, or stays empty when neither exists, or becomes null if reading them
        // threw.
        String rMsg = "";

        // 恢复处理前的命令名
        apiResult.setCommand(communicationLabel);

        try {
            if (apiResult.getValues().size() > 0) {
                rMsg = apiResult.getValues().toString();
            } else {
                if (apiResult.getRawBytes() != null) {
                    rMsg += new String(apiResult.getRawBytes());
                }
            }
        } catch (Exception e) {
            rMsg = null;
            e.printStackTrace();
        }

        // A null rMsg also takes this branch and is logged as "null"; only an empty rMsg falls
        // through to logging the status code and any exception text.
        if (!"".equals(rMsg)) {
            rMsg = apiResult.getTag() + "<<<<<" + rMsg;
            activity.log.logInfo("communication", rMsg);
        } else {
            String errorText = "";
            Exception ex = apiResult.getException();
            if (ex != null) {
                errorText = ";" +  DialogUtil.getExceptionText(ex);
            }
            activity.log.logInfo("communication", apiResult.getTag() + "<<<<<resultStatus:" + apiResult.getCode() + errorText);
        }

        // Exceptions from the activity's handleCommand are logged under "exception" and not
        // rethrown, so the Handler keeps processing later messages.
        try {
            activity.handleCommand(apiResult);
        } catch (Exception ex) {
            activity.log.logInfo("exception", apiResult.getTag() + "<<<<<"
                    + "resultStatus:" + apiResult.getCode() +
                    (ex == null ? "" : ";" +  DialogUtil.getExceptionText(ex)));
        }
    }
}
