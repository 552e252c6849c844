package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife click handler that forwards to enterprisLimit. The debouncing base drops repeat
 * clicks that arrive in quick succession.
 */
class MerchLevelEnterpriseLimitListener
  extends DebouncingOnClickListener
{
  final MerchLevelActivity_ViewBinding binding;
  final MerchLevelActivity activity;
  
  MerchLevelEnterpriseLimitListener(MerchLevelActivity_ViewBinding paramMerchLevelActivity_ViewBinding, MerchLevelActivity paramMerchLevelActivity)
  {
    this.binding = paramMerchLevelActivity_ViewBinding;
    this.activity = paramMerchLevelActivity;
  }
  
  @Override
  public void doClick(View paramView)
  {
    this.activity.enterprisLimit();
  }
}
