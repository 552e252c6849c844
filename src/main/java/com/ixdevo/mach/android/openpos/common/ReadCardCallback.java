/*
 * Cancel listener for an in-progress card read on the terminal. Before cancelling, it gives
 * device-specific feedback: a progress dialog for the two Donglian types, or for WITSI a confirm
 * dialog saying the read must be cancelled with the terminal's X key, whose confirm closes the
 * screen. Other device types get no dialog. Once cancelled, it dismisses any progress dialog and
 * finishes the activity.
 */
package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.mpos.CancelReadCardListener;
import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.MessageUtils;

class ReadCardCallback implements CancelReadCardListener {
    final ReadCardAndPasswordActivity activity;

    ReadCardCallback(ReadCardAndPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreCancel(PosDevType posDevType) {
        // The progress dialog shown here is dismissed in onCancelled, which also closes the
        // screen.
        if (posDevType == PosDevType.DONGLIAN_POS || posDevType == PosDevType.DONGLIAN_111_POS) {
            DialogUtil.showProgressDialog(activity._this, "提示", "正在取消，请稍后");
        } else if (posDevType == PosDevType.WITSI_POS) {
            MessageUtils.showConfirmDialog(activity._this, "提示", "读卡过程中不能取消,如需要，请按POS机上的‘X’键取消", new CancelReadDialogListener(this));
        }
        // Both methods return false for every device type.
        return false;
    }

    @Override
    public boolean onCancelled(PosDevType posDevType) {
        DialogUtil.dismissProgressDialog();
        activity._this.finish();
        return false;
    }
}
