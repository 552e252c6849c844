/*
 * Action-bar listener for the card-reading screen. The left button leaves the page and stops
 * reading, and the second right button opens the read-card help screen.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.openpos.common.readcardhelp.HelpReadCardActivity;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.d.PosDevConfig;
import com.ixdevo.mach.android.widget.CommonActionBar;

class ReadCardActionBarListener extends CommonActionBar.ActionBarLeftClickListener {
    final ReadCardAndPasswordActivity activity;

    ReadCardActionBarListener(ReadCardAndPasswordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onLeftClick(View v) {
        // Navigation back is requested first. Afterwards, Leshua devices simply finish the
        // activity, while all other devices ask posManager to cancel the read and report to
        // posCallback.
        DialogUtil.backToPreviousPage(activity._this, activity.device, activity.deviceIndex);

        // 部分设备直接退出，其余设备先取消读卡
        if (PosDevConfig.getInstance().isLeshuaDevice()) {
            activity._this.finish();
        } else {
            activity.posManager.cancelReadCard(activity.posCallback);
        }
    }

    @Override
    public void onRight2Click(View v) {
        super.onRight2Click(v);
        activity.startActivity(HelpReadCardActivity.class);
    }
}
