/*
 * Hides the signature hint as soon as the signature area is touched. Returning false leaves the
 * event unconsumed, so the touched view's own handling still runs.
 */
package com.ixdevo.mach.android.openpos.income;

import android.view.MotionEvent;
import android.view.View;

class HideOnTouchListener implements View.OnTouchListener {

    final IncomeInputAutographActivity activity;

    HideOnTouchListener(IncomeInputAutographActivity incomeInputAutographActivity) {
        activity = incomeInputAutographActivity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        activity.hintView.setVisibility(View.GONE);
        return false;
    }

}
