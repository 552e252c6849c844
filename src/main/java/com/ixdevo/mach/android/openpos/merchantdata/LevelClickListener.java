/*
 * Butter Knife debouncing click listener that calls primaryLimit on MerchLevelActivity; the
 * superclass ignores further clicks until its posted re-enable runs, so rapid taps trigger it
 * once.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LevelClickListener extends DebouncingOnClickListener {
    final MerchLevelActivity_ViewBinding binding;
    final MerchLevelActivity activity;

    LevelClickListener(MerchLevelActivity_ViewBinding binding, MerchLevelActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.primaryLimit();
    }
}
