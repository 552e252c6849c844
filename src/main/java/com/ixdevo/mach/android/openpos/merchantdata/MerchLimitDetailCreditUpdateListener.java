/*
 * Debounced click handler that forwards each accepted click to MerchLimitDetialActivity's
 * creditUpdate method; the base class filters rapid repeat clicks before doClick runs, the same
 * way the other limit listeners do.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MerchLimitDetailCreditUpdateListener
  extends DebouncingOnClickListener
{
  final MerchLimitDetialActivity_ViewBinding binding;
  final MerchLimitDetialActivity activity;
  
  MerchLimitDetailCreditUpdateListener(MerchLimitDetialActivity_ViewBinding binding, MerchLimitDetialActivity activity)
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
