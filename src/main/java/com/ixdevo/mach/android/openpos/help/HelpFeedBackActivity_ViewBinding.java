/*
 * Connects HelpFeedBackActivity to its layout. The constructor looks up the action bar and the
 * problem list and assigns them to the activity's fields. It then finds seven clickable rows,
 * attaches a dedicated listener object to each and keeps those views so unbind can detach them.
 * unbind clears every field it set and removes every listener, and it may run only once per
 * binding.
 */
package com.ixdevo.mach.android.openpos.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class HelpFeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value here marks the binding as already released.
   */
  private HelpFeedBackActivity target;

  private View viewTradeProblem;

  private View viewMachinesHelp;

  private View viewAccountAbout;

  private View viewNewMerchGuide;

  private View viewHelpFeedback;

  private View viewOnlineService;

  private View viewCustomerServiceNumber;

  @UiThread
  public HelpFeedBackActivity_ViewBinding(final HelpFeedBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw an exception naming the given description
    // when the id is absent from the layout. A missing or mistyped view is therefore reported at
    // bind time rather than as a later null.
    target.commonActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.help_problem_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lin_trade_problem, "method 'gotoTradePrblem'");
    viewTradeProblem = view;
    // Each listener object is built from both this binding and the target activity.
    view.setOnClickListener(new TradeProblemClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.lin_machines_help, "method 'gotoMachinesHelp'");
    viewMachinesHelp = view;
    view.setOnClickListener(new MachinesHelpClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.lin_account_about, "method 'gotoAccountAbout'");
    viewAccountAbout = view;
    view.setOnClickListener(new AccountAboutClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.lin_new_merch_guide, "method 'gotoNewMerchGuide'");
    viewNewMerchGuide = view;
    view.setOnClickListener(new NewMerchGuideClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.help_feedback, "method 'gotoFeedBack'");
    viewHelpFeedback = view;
    view.setOnClickListener(new FeedBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rl_online_service, "method 'gotoOnlineService'");
    viewOnlineService = view;
    view.setOnClickListener(new OnlineServiceClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.help_customer_service_number, "method 'gotoCall'");
    viewCustomerServiceNumber = view;
    view.setOnClickListener(new CallClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFeedBackActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonActionBar = null;
    target.recyclerView = null;

    // Listeners are removed before the view references are dropped, so the views stop holding
    // objects that were built with the activity.
    viewTradeProblem.setOnClickListener(null);
    viewTradeProblem = null;
    viewMachinesHelp.setOnClickListener(null);
    viewMachinesHelp = null;
    viewAccountAbout.setOnClickListener(null);
    viewAccountAbout = null;
    viewNewMerchGuide.setOnClickListener(null);
    viewNewMerchGuide = null;
    viewHelpFeedback.setOnClickListener(null);
    viewHelpFeedback = null;
    viewOnlineService.setOnClickListener(null);
    viewOnlineService = null;
    viewCustomerServiceNumber.setOnClickListener(null);
    viewCustomerServiceNumber = null;
  }
}
