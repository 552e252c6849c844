/*
 * Item click handler for the centered list dialog, where the listener's boolean result decides
 * whether the dialog closes.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击列表项：监听返回 true 或没有监听时关闭对话框
 */
class CustomListCenterItemClickListener implements AdapterView.OnItemClickListener {

    final CustomListCenterDialog dialog;

    CustomListCenterItemClickListener(CustomListCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A false return keeps the dialog open; with no listener it always closes. List items must
        // be Strings or the cast throws ClassCastException.
        if (dialog.itemSelectListener == null
                || dialog.itemSelectListener.onItemSelected(view, position, (String) parent.getItemAtPosition(position))) {
            dialog.dismiss();
        }
    }
}
