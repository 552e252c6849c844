/*
 * When the magnifier animation ends, only onAnimationEnd acts, removing the animation from the
 * activity's icon view.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.animation.Animation;

/**
 * 放大镜动画结束后清除动画，图标停在原位。
 */
class MagnifyingAnimationListener implements Animation.AnimationListener {
    final BillLoanApplyForthActivity activity;

    MagnifyingAnimationListener(BillLoanApplyForthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // ivMagnifyingGlass must already be assigned when the animation ends.
        activity.ivMagnifyingGlass.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
