package com.ixdevo.mach.android.openpos.common;

import com.ixdevo.mach.android.widget.topBar.TopBarActionListener;

/**
 * Left sets result 0 and closes without submitting. Right delegates to submitIfValid.
 */
class ModifyInfoTopBarListener implements TopBarActionListener {
    final BaseModifyInfoActivity activity;

    ModifyInfoTopBarListener(BaseModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.setResult(0);
        activity._this.finish();
    }

    @Override
    public void onRightClick() {
        activity.submitIfValid();
    }
}
