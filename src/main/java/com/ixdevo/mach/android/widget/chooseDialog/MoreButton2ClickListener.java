/*
 * Click handler for the second button of the button-choice dialog, reporting the choice as an
 * empty message with what 2.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.view.View;

/**
 * 第 2 个按钮：关闭对话框，发 what=2
 */
class MoreButton2ClickListener implements View.OnClickListener {

    final MoreButtonChooseDialog dialog;

    MoreButton2ClickListener(MoreButtonChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes first; with no handler the click only closes the dialog.
        dialog.dismiss();
        if (dialog.handler != null) {
            dialog.handler.sendEmptyMessage(2);
        }
    }
}
