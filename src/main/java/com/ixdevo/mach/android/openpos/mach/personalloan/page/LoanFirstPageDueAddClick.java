/*
 * Forwards a tap on the due increase control of LoanFirstPageActivity to dueAdd. The debouncing
 * base class keeps a rapid double tap from reaching dueAdd twice.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanFirstPageDueAddClick extends DebouncingOnClickListener {
  final LoanFirstPageActivity_ViewBinding binding;
  final LoanFirstPageActivity activity;

  LoanFirstPageDueAddClick(LoanFirstPageActivity_ViewBinding binding, LoanFirstPageActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.dueAdd();
  }
}
