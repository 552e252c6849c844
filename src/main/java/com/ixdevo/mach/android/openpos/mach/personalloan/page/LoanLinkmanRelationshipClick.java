/*
 * Forwards a tap on the relationship field of LoanLinkmanActivity to chooseRelationship. The
 * debouncing base class keeps rapid taps from calling it more than once.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoanLinkmanRelationshipClick extends DebouncingOnClickListener {
  final LoanLinkmanActivity_ViewBinding binding;
  final LoanLinkmanActivity activity;

  LoanLinkmanRelationshipClick(LoanLinkmanActivity_ViewBinding binding, LoanLinkmanActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    this.activity.chooseRelationship();
  }
}
