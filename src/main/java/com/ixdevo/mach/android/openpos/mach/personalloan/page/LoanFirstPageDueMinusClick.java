/*
 * Forwards a tap on the due decrease control of LoanFirstPageActivity to dueMinues. The debouncing
 * base class ignores further taps until the main thread re-enables clicks.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanFirstPageDueMinusClick extends DebouncingOnClickListener {
  final LoanFirstPageActivity_ViewBinding binding;
  final LoanFirstPageActivity activity;

  LoanFirstPageDueMinusClick(LoanFirstPageActivity_ViewBinding binding, LoanFirstPageActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.dueMinues();
  }
}
