/*
 * Decides which readers allow a card-read cancel and what cancelling does.
 */
package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.mpos.CancelReadCardListener;
import com.ixdevo.mach.android.mpos.PosDevType;
import com.ixdevo.mach.android.util.DialogUtil;

class DeviceTypeFilter implements CancelReadCardListener
{
    final ReadCardAndPasswordActivity activity;

    DeviceTypeFilter(ReadCardAndPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreCancel(PosDevType type)
    {
        // Only these five device types return true from the pre-cancel check; all others return
        // false.
        return (type == PosDevType.DONGLIAN_POS) || (type == PosDevType.DONGLIAN_111_POS) || (type == PosDevType.JHL_POS) || (type == PosDevType.XGD_POS) || (type == PosDevType.CENTERM_POS);
    }

    @Override
    public boolean onCancelled(PosDevType type)
    {
        // Cancelling dismisses any open dialog, then finishes the activity; false is returned in
        // every case.
        DialogUtil.dismiss();
        this.activity._this.finish();
        return false;
    }
}
