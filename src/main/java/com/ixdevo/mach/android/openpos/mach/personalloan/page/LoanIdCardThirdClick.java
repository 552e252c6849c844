/*
 * Sends a tap on the third LoanIdCardActivity control to the shared onClick with the tapped view,
 * so one method serves all three debounced listeners.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanIdCardThirdClick extends DebouncingOnClickListener {
  final LoanIdCardActivity_ViewBinding binding;
  final LoanIdCardActivity activity;

  LoanIdCardThirdClick(LoanIdCardActivity_ViewBinding binding, LoanIdCardActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
