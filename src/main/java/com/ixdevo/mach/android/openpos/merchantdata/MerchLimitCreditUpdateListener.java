/*
 * Debounced click handler that forwards each accepted click to MerchLimitActivity's creditUpdate
 * method; the base class filters rapid repeat clicks before doClick runs.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MerchLimitCreditUpdateListener
  extends DebouncingOnClickListener
{
  final MerchLimitActivity_ViewBinding binding;
  final MerchLimitActivity activity;
  
  MerchLimitCreditUpdateListener(MerchLimitActivity_ViewBinding binding, MerchLimitActivity activity)
  {
    this.binding = binding;
    this.activity = activity;
  }
  
  @Override
  public void doClick(View v)
  {
    this.activity.creditUpdate();
  }
}
