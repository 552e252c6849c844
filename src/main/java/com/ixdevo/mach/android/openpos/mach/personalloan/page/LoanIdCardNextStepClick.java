/*
 * Forwards a tap on the next-step control of LoanIdCardActivity to nextStep. The debouncing base
 * class drops repeat taps until clicks are re-enabled.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanIdCardNextStepClick extends DebouncingOnClickListener {
  final LoanIdCardActivity_ViewBinding binding;
  final LoanIdCardActivity activity;

  LoanIdCardNextStepClick(LoanIdCardActivity_ViewBinding binding, LoanIdCardActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.nextStep();
  }
}
