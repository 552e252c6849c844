/*
 * When the animation ends, shows swipeGestureView if settingsForNormal has
 * need_show_swipe_gesture_ plus the username set to true. The value defaults to true when the key
 * is absent. Start, cancel and repeat do nothing. A cancelled Animator also gets onAnimationEnd,
 * so cancelling can show the view too.
 */
package com.ixdevo.mach.android.openpos.income;

import android.animation.Animator;
import android.view.View;

class SwipeGestureAnimListener implements Animator.AnimatorListener {
    final ShangHuiBaoActivity activity;

    SwipeGestureAnimListener(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.settingsForNormal.getBoolean("need_show_swipe_gesture_" + activity.myApplication.getUserInfo().getUsername(), true)) {
            activity.swipeGestureView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
