/*
 * On each frame, gives yuanText new wrap-content layout params, with the animated Integer as top
 * margin and the left_margin dimension as left margin. Because the params are new each frame, any
 * other layout rules on yuanText are dropped.
 */
package com.ixdevo.mach.android.openpos.income;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.ixdevo.mach.android.openpos.R;

class LeftMarginAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final ShangHuiBaoActivity activity;

    LeftMarginAnimListener(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = value;
        params.leftMargin = (int) (activity.getResources().getDimension(R.dimen.left_margin));
        activity.yuanText.setLayoutParams(params);
    }
}
