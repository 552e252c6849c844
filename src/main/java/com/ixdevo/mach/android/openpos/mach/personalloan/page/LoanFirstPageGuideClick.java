/*
 * Forwards a tap on the guide control of LoanFirstPageActivity to applyGuide. Taps arriving before
 * the debouncing base class re-enables clicks are discarded.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanFirstPageGuideClick extends DebouncingOnClickListener {
  final LoanFirstPageActivity_ViewBinding binding;
  final LoanFirstPageActivity activity;

  LoanFirstPageGuideClick(LoanFirstPageActivity_ViewBinding binding, LoanFirstPageActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.applyGuide();
  }
}
