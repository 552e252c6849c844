/*
 * Receives card reader result codes in msg.what for ReadCardAndPasswordActivity and turns each one
 * into a UI action. Every message first clears the open dialogs and logs its code. The negative
 * codes handled here mostly show a hint string. The positive codes drive the flow: device ready,
 * close the screen, show a reading dialog, report a successful transaction, or start reading
 * again. Codes that are not listed are only logged.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.mpos.PosManager;
import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.LogUtil2;

class ReadCardHandler2 extends Handler{
    final ReadCardAndPasswordActivity activity;
    ReadCardHandler2(ReadCardAndPasswordActivity readCardAndPasswordActivity) {
        this.activity = readCardAndPasswordActivity;
    }

    // Handles the result codes returned by the card reader
    @Override
    public void handleMessage(Message msg) {
        // Both dialogs are dismissed for every code, including unknown ones, before any new hint
        // or dialog appears.
        DialogUtil.dismissProgressDialog();
        DialogUtil.dismissDialog();
        int errorCode = msg.what;
        LogUtil2.logDebug(PosManager.TAG, "机具操作返回: "+errorCode);
        switch (errorCode) {
            // The codes -5011, -5010, -5004, -5009 and -5006 only show the matching ReadCardFail
            // string resource through showHint, and the screen stays open.
            case -5011:
                activity.showHint(activity.getString(R.string.ReadCardFail_ICPowerFail));
                break;
            case -5010:
                activity.showHint(activity.getString(R.string.ReadCardFail_PlsInsertIC));
                break;
            case -5004:
                activity.showHint(activity.getString(R.string.ReadCardFail_ReaderOpenFail));
                break;
            case -5009:
                activity.showHint(activity.getString(R.string.ReadCardFail_OutOfTime));
                break;
            case -5006:
                activity.showHint(activity.getString(R.string.ReadCardFail_GetDataFail));
                break;
            // -5021 shows a cancel toast and closes the screen.
            case -5021: {
                DialogUtil.dismissProgressDialog();
                DialogUtil.showToast(activity._this, "取消读卡");
                activity._this.finish();
                break;
            }
            // 5006 hands control to the activity through onPosReady.
            case 5006:
                DialogUtil.dismissProgressDialog();
                activity.onPosReady();
                break;
            case 5015:
                DialogUtil.dismissProgressDialog();
                activity._this.finish();
                break;
            // 5007 shows a reading-in-progress dialog, except when the configured device type is
            // DONGLIAN_111_POS, which gets no dialog.
            case 5007:
                if(PosDevConfig.getInstance().getPosDevType() != PosDevType.DONGLIAN_111_POS) {
                    DialogUtil.showProgressDialog(activity._this, "提示", "正在读卡中，请勿拔卡");
                }
                break;
            case 5020:
                activity.onTransactionSuccess();
                break;
            // -5003 is only logged, and nothing is shown on screen.
            case -5003:
                LogUtil2.logDebug(PosManager.TAG, "获取用户数据失败");
                break;
            // 5003 logs success and calls startReading(false). As the last case it needs no break.
            case 5003:
                LogUtil2.logDebug(PosManager.TAG, "获取用户数据成功");
                activity.startReading(false);
        }
    }
}
