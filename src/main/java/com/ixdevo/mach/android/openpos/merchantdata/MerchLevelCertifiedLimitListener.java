package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife click handler that forwards to certifiedLimit. The debouncing base drops repeat
 * clicks that arrive in quick succession.
 */
class MerchLevelCertifiedLimitListener
  extends DebouncingOnClickListener
{
  final MerchLevelActivity_ViewBinding binding;
  final MerchLevelActivity activity;
  
  MerchLevelCertifiedLimitListener(MerchLevelActivity_ViewBinding paramMerchLevelActivity_ViewBinding, MerchLevelActivity paramMerchLevelActivity)
  {
    this.binding = paramMerchLevelActivity_ViewBinding;
    this.activity = paramMerchLevelActivity;
  }
  
  @Override
  public void doClick(View paramView)
  {
    this.activity.certifiedLimit();
  }
}
