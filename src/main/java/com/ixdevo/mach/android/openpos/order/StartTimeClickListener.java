/*
 * Opens the fragment's start-time picker when the start-time view is tapped. Extending
 * ButterKnife's DebouncingOnClickListener means a burst of rapid taps reaches doClick only once.
 */
package com.ixdevo.mach.android.openpos.order;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * 点击开始时间
 */
class StartTimeClickListener extends DebouncingOnClickListener
{
    final SettleCenterFragment_ViewBinding binding;
    final SettleCenterFragment fragment;

    StartTimeClickListener(SettleCenterFragment_ViewBinding settleCenterFragment_viewBinding, SettleCenterFragment settleCenterFragment)
    {
        super();
        binding = settleCenterFragment_viewBinding;
        fragment = settleCenterFragment;
    }

    @Override
    public void doClick(View view)
    {
        fragment.showStartTime();
    }
}
