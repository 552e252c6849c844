/*
 * Binds ProblemDetialActivity's action bar and two text views to its fields. It attaches listener
 * objects to the feedback, phone and online service rows and keeps those three views so unbind can
 * detach them. unbind sets everything it assigned to null and throws IllegalStateException if the
 * binding was already cleared.
 */
package com.ixdevo.mach.android.openpos.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class ProblemDetialActivity_ViewBinding implements Unbinder {
  private ProblemDetialActivity target;

  private View viewHelpFeedback;

  private View viewCustomerServiceNumber;

  private View viewOnlineService;

  @UiThread
  public ProblemDetialActivity_ViewBinding(final ProblemDetialActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing or the view has the
    // wrong type, so layout mismatches surface at bind time.
    target.commonActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    target.text_problem_title = Utils.findRequiredViewAsType(source, R.id.text_problem_title, "field 'text_problem_title'", TextView.class);
    target.text_problem_content = Utils.findRequiredViewAsType(source, R.id.text_problem_content, "field 'text_problem_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_feedback, "method 'gotoFeedBack'");
    viewHelpFeedback = view;
    // Each listener object is built from this binding and the target activity.
    view.setOnClickListener(new ProblemDetailFeedBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.help_customer_service_number, "method 'gotoCall'");
    viewCustomerServiceNumber = view;
    view.setOnClickListener(new ProblemDetailCallClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rl_online_service, "method 'gotoOnlineService'");
    viewOnlineService = view;
    view.setOnClickListener(new ProblemDetailOnlineServiceClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemDetialActivity target = this.target;
    // Setting target to null first makes any later unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonActionBar = null;
    target.text_problem_title = null;
    target.text_problem_content = null;

    // Each listener is detached before its view reference is dropped.
    viewHelpFeedback.setOnClickListener(null);
    viewHelpFeedback = null;
    viewCustomerServiceNumber.setOnClickListener(null);
    viewCustomerServiceNumber = null;
    viewOnlineService.setOnClickListener(null);
    viewOnlineService = null;
  }
}
