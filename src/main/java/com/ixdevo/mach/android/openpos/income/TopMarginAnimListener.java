/*
 * On each frame, gives wholeLayout new params, match-parent wide and wrap-content high, with the
 * animated Integer as top margin, so the layout moves vertically. Any other rules on its previous
 * params are dropped.
 */
package com.ixdevo.mach.android.openpos.income;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class TopMarginAnimListener implements ValueAnimator.AnimatorUpdateListener {
    final ShangHuiBaoActivity activity;

    TopMarginAnimListener(ShangHuiBaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = value;
        activity.wholeLayout.setLayoutParams(params);
    }
}
