/*
 * Turns a tap in the dialog from SwipeCardCtrl.showLimitMessage into an action code on the pay
 * callback. The next-day option sends 4, and re-entering the amount sends 1.
 */
package com.ixdevo.mach.android.openpos.pay.nightt0;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomListCenterDialog;

class ContinueNextDayListener implements CustomListCenterDialog.ItemSelectListener {
    final SwipeCardCtrl outer;
    final SwipeCardCtrl.SwipeCardCallback callback;

    ContinueNextDayListener(SwipeCardCtrl outer, SwipeCardCtrl.SwipeCardCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public boolean onItemSelected(View v, int position, String title) {
        // Matching is on the item title, not its position, so these labels must stay identical to
        // the strings SwipeCardCtrl adds. Any other title, or a null callback, does nothing.
        switch (title) {
            case "继续交易,次日到账":
                if (callback != null)
                    callback.onAction(4);
                break;
            case "重新输入金额":
                if (callback != null)
                    callback.onAction(1);
                break;
            default:
                break;
        }
        return true;
    }
}
