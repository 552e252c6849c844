/*
 * Top-bar listener for BaseModifyInfoActivity screens, so the caller can tell a cancel from a
 * submit by the result code.
 */
package com.ixdevo.mach.android.openpos.common;

import android.app.Activity;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Left sets RESULT_CANCELED and closes without submitting. Right delegates to submitIfValid.
 */
class ModifyInfoTopBarListener implements TopBarActionListener {
    final BaseModifyInfoActivity activity;

    ModifyInfoTopBarListener(BaseModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        // The result is set before finish so that it is the result delivered back to the calling
        // activity.
        activity.setResult(Activity.RESULT_CANCELED);
        activity._this.finish();
    }

    @Override
    public void onRightClick() {
        activity.submitIfValid();
    }
}
