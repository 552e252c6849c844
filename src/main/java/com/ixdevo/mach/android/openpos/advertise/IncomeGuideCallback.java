/*
 * Income-guide listener used by showPendingIncomeGuide that answers true to isDoubleTap and does
 * nothing when a guide element is clicked.
 */
package com.ixdevo.mach.android.openpos.advertise;

import android.view.View;

import com.ixdevo.mach.android.widget.chooseDialog.IncomeFirstGuideDialog;

final class IncomeGuideCallback implements IncomeFirstGuideDialog.GuideClickListener {
    @Override
    public boolean isDoubleTap() {
        return true;
    }

    @Override
    public void onGuideClick(View v, int tag) {
    }
}
