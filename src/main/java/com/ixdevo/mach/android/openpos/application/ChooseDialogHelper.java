/*
 * Shows one confirmation alert before a card-swipe business starts, with two wordings that share a
 * single dialog builder; the caller chains them and reacts through ChooseCallback.
 */
package com.ixdevo.mach.android.openpos.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 应用中心刷卡类业务（信用卡还款、转账、充值等）进入前的确认对话框。
 * 用户选择“继续”时回调 onResult，对话框无法显示时回调 onError，取消时不回调。
 */
public class ChooseDialogHelper {

    public interface ChooseCallback {
        void onResult(Object result);

        void onError(String msg);
    }

    /**
     * 第一步：确认此业务需要使用刷卡器。
     */
    public void show(Context context, ChooseCallback callback) {
        showDialog(context, "该业务需要使用刷卡器刷卡，请确认刷卡器已连接。", callback);
    }

    /**
     * 第二步：确认继续办理。
     */
    public void showChooseDialog(Context context, ChooseCallback callback) {
        showDialog(context, "是否继续办理该业务？", callback);
    }

    private void showDialog(Context context, String message, final ChooseCallback callback) {
        // The alert needs a live Activity window, so a plain Context or a finishing activity gets
        // onError instead, and the caller must not wait for a result.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            callback.onError("页面已关闭，请重试");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The result is always Boolean.TRUE; it only tells the caller that the
                        // user chose to continue.
                        callback.onResult(Boolean.TRUE);
                    }
                })
                .show();
    }
}
