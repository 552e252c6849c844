/*
 * Forwards a tap on the agree control of LoanConfirmationLimitActivity to its linAgree method. The
 * ButterKnife debouncing base class drops a repeat tap that arrives before the main thread
 * re-enables clicks.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanConfirmationLimitAgreeClick extends DebouncingOnClickListener {
  final LoanConfirmationLimitActivity_ViewBinding binding;
  final LoanConfirmationLimitActivity activity;

  LoanConfirmationLimitAgreeClick(LoanConfirmationLimitActivity_ViewBinding binding, LoanConfirmationLimitActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.linAgree();
  }
}
