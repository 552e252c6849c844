/*
 * Debounced click handler that forwards each accepted click to MerchLevelActivity's certifiedLimit
 * method; the base class filters rapid repeat clicks before doClick runs.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MerchLevelCertifiedLimitListener
  extends DebouncingOnClickListener
{
  final MerchLevelActivity_ViewBinding binding;
  final MerchLevelActivity activity;
  
  MerchLevelCertifiedLimitListener(MerchLevelActivity_ViewBinding binding, MerchLevelActivity activity)
  {
    this.binding = binding;
    this.activity = activity;
  }
  
  @Override
  public void doClick(View v)
  {
    this.activity.certifiedLimit();
  }
}
