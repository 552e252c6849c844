/*
 * Forwards a tap on the next-step control of LoanLinkmanActivity to nextStep. The debouncing base
 * class ignores taps that arrive before clicks are re-enabled.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanLinkmanNextStepClick extends DebouncingOnClickListener {
  final LoanLinkmanActivity_ViewBinding binding;
  final LoanLinkmanActivity activity;

  LoanLinkmanNextStepClick(LoanLinkmanActivity_ViewBinding binding, LoanLinkmanActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.nextStep();
  }
}
