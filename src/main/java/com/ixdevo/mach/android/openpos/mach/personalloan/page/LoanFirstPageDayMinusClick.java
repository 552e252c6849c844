/*
 * Forwards a tap on the day decrease control of LoanFirstPageActivity to dayMinues. The debouncing
 * base class drops a repeat tap that arrives before clicks are re-enabled.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanFirstPageDayMinusClick extends DebouncingOnClickListener {
  final LoanFirstPageActivity_ViewBinding binding;
  final LoanFirstPageActivity activity;

  LoanFirstPageDayMinusClick(LoanFirstPageActivity_ViewBinding binding, LoanFirstPageActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.dayMinues();
  }
}
