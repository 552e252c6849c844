/*
 * Animator listener that chains two animations: when the line's drop ends, it reveals the ad image
 * and starts the image's own entrance animator.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 线条落下后显示图片并开始图片的进入动画
 */
class AdEnterAnimatorListener extends AnimatorListenerAdapter {

    final CustomGeneralDialog dialog;
    final Animator imageAnimator;

    AdEnterAnimatorListener(CustomGeneralDialog dialog, Animator imageAnimator) {
        this.dialog = dialog;
        this.imageAnimator = imageAnimator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Visibility is set before start so the image is already on screen for the animator's
        // first frame.
        dialog.adImage.setVisibility(View.VISIBLE);
        imageAnimator.start();
    }
}
