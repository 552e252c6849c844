/*
 * Runs after the first layout pass. It reads the signature view's measured size, logs it, and
 * initialises and clears the view at that size. It then unregisters itself, so later layouts do
 * not re-initialise the view and wipe the signature.
 */
package com.ixdevo.mach.android.openpos.income;

import android.view.ViewTreeObserver;

import com.ixdevo.mach.android.util.LogUtil2;

class SignatureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final IncomeInputAutographActivity  activity;

    SignatureLayoutListener(IncomeInputAutographActivity incomeInputAutographActivity) {
        activity = incomeInputAutographActivity;
    }
    public void onGlobalLayout() {
        int height = activity.signatureView.getHeight();
        int width = activity.signatureView.getWidth();
        LogUtil2.logInfo("IncomeInputAutographActivity", "height="+height+"width="+width);
        activity.signatureView.init(width, height);
        activity.signatureView.clear();
        activity.signatureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
