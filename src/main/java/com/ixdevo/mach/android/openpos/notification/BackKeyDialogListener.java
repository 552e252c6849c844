package com.ixdevo.mach.android.openpos.notification;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

/**
 * Dialog shown on a key press while push notifications are off. "取消" leaves the
 * message center, "设置" opens the app's system settings page to turn notifications on.
 */
class BackKeyDialogListener extends CustomConfirmDialog.DefaultConfirmListener {

    final NotificationNewsCenterActivity activity;

    BackKeyDialogListener(NotificationNewsCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        activity.finish();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
