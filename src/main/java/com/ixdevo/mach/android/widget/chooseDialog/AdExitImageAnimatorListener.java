/*
 * Chains the exit sequence: once the image's exit animation ends, the ad image is hidden and the
 * line animator passed in is started.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 图片移出后隐藏图片，再收起线条
 */
class AdExitImageAnimatorListener extends AnimatorListenerAdapter {

    final CustomGeneralDialog dialog;
    final Animator lineAnimator;

    AdExitImageAnimatorListener(CustomGeneralDialog dialog, Animator lineAnimator) {
        this.dialog = dialog;
        this.lineAnimator = lineAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // INVISIBLE hides the image but keeps its space in the layout, unlike GONE, so hiding it
        // causes no relayout.
        dialog.adImage.setVisibility(View.INVISIBLE);
        lineAnimator.start();
    }
}
