/*
 * Handler for the forced-update dialog's buttons. what 1 opens updateUrl with an ACTION_VIEW
 * intent and finishes the activity; if the URL is null or empty, it only shows a message and the
 * activity stays open. what 0 finishes the activity, and any other what value is ignored.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.mach.android.util.DialogUtil;

/**
 * 强制更新提示：what 1（立即更新）打开下载地址，what 0（退出）退出程序。
 */
class MustUpdateOkListener extends Handler {

    final WelcomeActivity activity;
    final String updateUrl;

    MustUpdateOkListener(WelcomeActivity activity, String updateUrl) {
        super();
        this.activity = activity;
        this.updateUrl = updateUrl;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (TextUtils.isEmpty(updateUrl)) {
                DialogUtil.showMessage(activity, "下载地址为空，请稍后重试！");
                return;
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
            activity.finish();
        } else if (msg.what == 0) {
            activity.finish();
        }
    }
}
