/*
 * Item click handler for the bottom list dialog that has header rows: it ignores rows whose item
 * is not a String, then closes the dialog and reports the item's text and its position counted
 * among items only.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 点击列表项：关闭对话框，把列表项位置（不含表头）和文字交给监听
 */
class IosListItemClickListener implements AdapterView.OnItemClickListener {

    final CustomListBottomiOSDialog dialog;

    IosListItemClickListener(CustomListBottomiOSDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof String)) {
            return; // 表头
        }
        // ListView positions include headers; e.g. one header and a click at position 3 reports
        // index 2. Other adapter views are treated as having none.
        int headers = parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0;
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onItemClick(view, position - headers, (String) item);
        }
    }
}
