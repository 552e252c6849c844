/*
 * Sends a tap on the second LoanIdCardActivity control to the shared onClick, together with the
 * tapped view. The base class debounces rapid repeat taps.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanIdCardSecondClick extends DebouncingOnClickListener {
  final LoanIdCardActivity_ViewBinding binding;
  final LoanIdCardActivity activity;

  LoanIdCardSecondClick(LoanIdCardActivity_ViewBinding binding, LoanIdCardActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
