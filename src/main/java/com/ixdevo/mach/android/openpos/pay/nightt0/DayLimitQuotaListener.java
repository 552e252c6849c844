/*
 * Handles the daily-limit dialog that SwipeCardCtrl shows at audit level "2". Re-entering the
 * amount sends action 1 to the pay callback, and getting quota sends 2.
 */
package com.ixdevo.mach.android.openpos.pay.nightt0;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.CustomListCenterDialog;

class DayLimitQuotaListener implements CustomListCenterDialog.ItemSelectListener {
    final SwipeCardCtrl outer;
    final SwipeCardCtrl.SwipeCardCallback callback;

    DayLimitQuotaListener(SwipeCardCtrl outer, SwipeCardCtrl.SwipeCardCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public boolean onItemSelected(View v, int position, String title) {
        // Selection is matched by title text, which must equal the items SwipeCardCtrl lists. An
        // unknown title or a null callback has no effect.
        switch (title) {
            case "重新输入金额":
                if (callback != null)
                    callback.onAction(1);
                break;
            case "获取额度":
                if (callback != null)
                    callback.onAction(2);
                break;
            default:
                break;
        }
        return true;
    }
}
