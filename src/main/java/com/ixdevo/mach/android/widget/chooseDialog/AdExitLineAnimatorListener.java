/*
 * Ends the ad exit sequence by dismissing the dialog when the animation it listens to finishes.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 退出动画播完后关闭对话框
 */
class AdExitLineAnimatorListener extends AnimatorListenerAdapter {

    final CustomGeneralDialog dialog;
    final View clickedView;

    AdExitLineAnimatorListener(CustomGeneralDialog dialog, View clickedView) {
        this.dialog = dialog;
        this.clickedView = clickedView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Dismissal waits for the animation's end so the exit animation is seen in full before the
        // window goes away.
        dialog.dismiss();
    }
}
