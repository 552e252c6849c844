/*
 * Click handler for the fourth button of the button-choice dialog, reporting the choice as an
 * empty message with what 4.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.view.View;

/**
 * 第 4 个按钮：关闭对话框，发 what=4
 */
class MoreButton4ClickListener implements View.OnClickListener {

    final MoreButtonChooseDialog dialog;

    MoreButton4ClickListener(MoreButtonChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closes first; with no handler the click only closes the dialog.
        dialog.dismiss();
        if (dialog.handler != null) {
            dialog.handler.sendEmptyMessage(4);
        }
    }
}
