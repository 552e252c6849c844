/*
 * Sends a tap on the first of three LoanIdCardActivity controls to the activity's shared onClick,
 * passing along the tapped view that the two sibling listeners also forward.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanIdCardFirstClick extends DebouncingOnClickListener {
  final LoanIdCardActivity_ViewBinding binding;
  final LoanIdCardActivity activity;

  LoanIdCardFirstClick(LoanIdCardActivity_ViewBinding binding, LoanIdCardActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.onClick(view);
  }
}
