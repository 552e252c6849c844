/*
 * On each animation frame, rebuilds the layout params of confirmReadCardIcon: vertically centred,
 * aligned right, arrow_height tall, with the animated value as its right margin. The animator must
 * produce Integer values, or the cast fails.
 */
package com.ixdevo.mach.android.openpos.income;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.ixdevo.mach.android.openpos.R;

class ArrowAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final ShangHuiBaoActivity activity;

    ArrowAnimListener(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (activity.getResources().getDimension(R.dimen.arrow_height)));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Changing only the right margin frame by frame is what slides the icon horizontally.
        params.rightMargin = value;
        activity.confirmReadCardIcon.setLayoutParams(params);
    }
}
