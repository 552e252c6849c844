/*
 * Main handler for card-reader messages on ReadCardAndPasswordActivity, switching on msg.what.
 * Card-data messages store the CardInfoModel on the application: codes 3 and -16 then call
 * startCardReading, and 1003 calls goIncomeAutograph when USAGE_TYPE is 3. The offline, cancel and
 * read-failure codes detach the reader callbacks from AutoConnectCodes (WITSI) or
 * ApplicationInitializer (other devices), then either leave the screen or offer a retry through
 * dialogs that hold this handler as their parent. Codes not listed fall through the switch with no
 * effect.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;
import android.os.Message;

import com.pos.witsi.AutoConnectCodes;
import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.openpos.BaseActivity;
import com.ixdevo.mach.android.util.ApplicationInitializer;
import com.ixdevo.mach.android.util.CardInfoModel;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;
import com.ixdevo.mach.android.util.d.PosDevConfig;

class ReadCardHandler extends Handler {

    final ReadCardAndPasswordActivity activity;

    ReadCardHandler(ReadCardAndPasswordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //卡号提示
                final String cardNo = (String) msg.obj;
                if (cardNo != null) {
                    activity.myApplication.getUserInfo().setCardNumber(cardNo);
                }
                break;
            // Codes 5, -20, 6 and -6 are accepted with no action.
            case 5:
            case -20:
            case 6:
                break;
            // -17 asks the activity to check that the reader is still connected.
            case -17:
                activity.checkDeviceConnected();
                break;
            case -6:
                break;
            case 2: {
                // Stores the card info without moving on, unlike codes 3 and -16.
                CardInfoModel cardInfoModel = (CardInfoModel) msg.obj;

                activity.myApplication.setCardInfo(cardInfoModel);
                break;
            }
            case 3: {
                CardInfoModel cardInfoModel = (CardInfoModel) msg.obj;
                activity.myApplication.setCardInfo(cardInfoModel);
                //赋予银行卡信息后进行判断
                activity.startCardReading();

                break;
            }
            case -16: {
                CardInfoModel cardInfoModel = (CardInfoModel) msg.obj;
                activity.myApplication.setCardInfo(cardInfoModel);
                activity.startCardReading();

                break;
            }

            case -8: {
                // 设备离线，释放读卡回调
                if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                    // Clearing both handlers stops the reader from posting to this activity's
                    // handlers while it is closing.
                    AutoConnectCodes.getInstance().setHandler(null);
                    AutoConnectCodes.getInstance().setCallbackHandler(null);
                } else {
                    ApplicationInitializer.setHandler(null);
                    ApplicationInitializer.setCallbackHandler(null);
                }

                // Any progress dialog still open is dismissed before the screen is left.
                DialogUtil.dismissProgressDialog();

                // callType 1 or 2 returns through backToPreviousPage with the device and its
                // index; every other value just finishes.
                if (activity.device.callType == 1 || activity.device
                        .callType == 2) {
                    DialogUtil.backToPreviousPage(activity._this, activity.device, activity.deviceIndex);
                }
                else {
                    activity._this.finish();
                }
                break;
            }

            case -15: {
                if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                    AutoConnectCodes.getInstance().setHandler(null);
                    AutoConnectCodes.getInstance().setCallbackHandler(null);
                } else {
                    ApplicationInitializer.setHandler(null);
                    ApplicationInitializer.setCallbackHandler(null);
                }
                // ExitHandler applies the same callType rule when the alert reports back.
                DialogUtil.showAlertDialog(activity._this, "交易已被取消", new ExitHandler(this));
                break;
            }

            case -23: {
                if (PosDevConfig.getInstance().getPosDevType() == PosDevType.WITSI_POS) {
                    // 失败不足3次时自动重新读卡
                    if (AutoConnectCodes.getInstance().getReadFailCount() < 3) {
                        AutoConnectCodes.getInstance().setHandler(activity.posHandler);
                        AutoConnectCodes.getInstance().setCallbackHandler(activity.commHandler);
                        AutoConnectCodes.getInstance().startReadCard();
                        // Example: with a fail count of 2, reading restarts silently with the same
                        // handlers; at 3, the else branch runs instead.
                        return;
                    } else {
                        // The count is reset before asking, so a retry chosen in
                        // RetryDialogListener starts counting from zero again.
                        AutoConnectCodes.getInstance().setReadFailCount(0);
                        MessageUtils.showCancelConfirmDialog(activity._this, "提示", "读卡失败\n请重新刷卡/插入IC卡", new RetryDialogListener(this));
                    }
                } else {
                    // Non-WITSI devices detach their callbacks before asking;
                    // ReadFailDialogListener re-attaches posHandler if the user retries.
                    ApplicationInitializer.setHandler(null);
                    ApplicationInitializer.setCallbackHandler(null);
                    MessageUtils.showCancelConfirmDialog(activity._this, "提示", "读卡失败\n请重新刷卡/插入IC卡", new ReadFailDialogListener(this));
                }
                break;
            }

            case 1003: {
                CardInfoModel cardInfoModel = (CardInfoModel) msg.obj;
                activity.myApplication.setCardInfo(cardInfoModel);

                // For any other usage type, the card info is only stored.
                if (BaseActivity.USAGE_TYPE == 3) {
                    activity.goIncomeAutograph();
                }
                break;
            }

            case -1:
                // Once the alert reports back, ConnectTypeHandler opens the connection-type
                // chooser.
                DialogUtil.showAlertDialog(activity._this, "未连接上蓝牙设备", new ConnectTypeHandler(this));
                break;
        }
    }

}
