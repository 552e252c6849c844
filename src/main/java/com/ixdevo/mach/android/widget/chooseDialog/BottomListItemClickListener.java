/*
 * Item click handler for the bottom list dialog that closes the dialog, then forwards the clicked
 * view, position and adapter item to the dialog's listener if one is set.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击列表项：关闭对话框，把位置和数据交给监听
 */
class BottomListItemClickListener implements AdapterView.OnItemClickListener {

    final CustomListBottomDialog<?> dialog;

    BottomListItemClickListener(CustomListBottomDialog<?> dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissal happens even with no listener, so any item click closes the list.
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onItemClick(view, position, parent.getItemAtPosition(position));
        }
    }
}
