/*
 * Forwards a tap on the apply control of LoanFirstPageActivity to go_apply_loan. The debouncing
 * base class ignores a second tap that arrives before clicks are re-enabled.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanFirstPageApplyClick extends DebouncingOnClickListener {
  final LoanFirstPageActivity_ViewBinding binding;
  final LoanFirstPageActivity activity;

  LoanFirstPageApplyClick(LoanFirstPageActivity_ViewBinding binding, LoanFirstPageActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.go_apply_loan();
  }
}
