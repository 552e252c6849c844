/*
 * Confirm handler for the unrecognised-reader prompt; after the default confirm action it reaches
 * the activity through its parent task.
 */
package com.ixdevo.mach.android.openpos.common;

import android.view.View;

import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

class ReconnectDialogListener extends CustomConfirmDialog.DefaultConfirmListener
{
    final ReadCheckTask parent;

    ReconnectDialogListener(ReadCheckTask parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    public void onConfirmClick(View view)
    {
        super.onConfirmClick(view);
        // Same branching as ConnectHandler: call types 1 and 2 show the device dialog for the
        // current index, and anything else opens the connect activity.
        if ((this.parent.activity.device.callType == 1) || (this.parent.activity.device.callType == 2))
        {
            DialogUtil.showDeviceDialog(this.parent.activity._this, this.parent.activity.device, this.parent.activity.deviceIndex);
            return;
        }
        this.parent.activity.startConnectActivity();
    }
}
