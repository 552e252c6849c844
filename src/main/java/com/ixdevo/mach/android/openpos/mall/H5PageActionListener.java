/*
 * Asks for confirmation before EquipmentDetailsActivity unbinds a page. The adapter calls
 * onRemoveClick with the row's page, and the activity's removePage runs only from the dialog's
 * right button.
 */
package com.ixdevo.mach.android.openpos.mall;

import android.view.View;

import com.ixdevo.mach.android.openpos.bean.IbeaconH5Page;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.widget.chooseDialog.CustomConfirmDialog;

/**
 * A page row's remove button: after the user confirms, the page is unbound from the iBeacon.
 */
class H5PageActionListener {

    final EquipmentDetailsActivity activity;

    H5PageActionListener(EquipmentDetailsActivity activity) {
        this.activity = activity;
    }

    void onRemoveClick(final IbeaconH5Page page) {
        DialogUtil.showConfirmDialog(activity, "提示", "确定要移除该页面吗？", "取消", "确定",
                new CustomConfirmDialog.DefaultConfirmListener() {
                    // Only the right (confirm) button is overridden, so the cancel button keeps
                    // DefaultConfirmListener's behaviour and removePage is not called.
                    @Override
                    public void onRightClick(View v) {
                        activity.removePage(page);
                    }
                });
    }
}
