/*
 * Handler for the optional-update dialog's buttons. what 1 opens updateUrl with an ACTION_VIEW
 * intent and finishes the activity. what 0 starts the same "login" ReflectInvokeThread as the Back
 * key, and other what values are ignored.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ReflectInvokeThread;

/**
 * 可选更新提示：what 1（立即更新）打开下载地址，what 0（以后再说）继续登录。
 */
class OptionalUpdateOkListener extends Handler {

    final WelcomeActivity activity;
    final String updateUrl;

    OptionalUpdateOkListener(WelcomeActivity activity, String updateUrl) {
        super();
        this.activity = activity;
        this.updateUrl = updateUrl;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // A null or empty URL only shows a message; the activity stays open and login is not
            // started.
            if (TextUtils.isEmpty(updateUrl)) {
                DialogUtil.showMessage(activity, "下载地址为空，请稍后重试！");
                return;
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
            activity.finish();
        } else if (msg.what == 0) {
            // 不更新，继续登录
            new ReflectInvokeThread(activity.device, activity.commHandler, "login", activity.getApplication()).start();
        }
    }
}
