/*
 * Debounced click handler that the settle-center view binding attaches to the end-date row; each
 * accepted click calls showEndTime on the target fragment.
 */
package com.ixdevo.mach.android.openpos.order;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EndDateClickListener extends DebouncingOnClickListener {
  final SettleCenterFragment_ViewBinding binding;

  final SettleCenterFragment target;

  EndDateClickListener(SettleCenterFragment_ViewBinding binding, SettleCenterFragment target) {
    this.binding = binding;

    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.showEndTime();
  }
}
