/*
 * Connects a ProblemListActivity to its inflated layout. The constructor looks up the action bar
 * and recycler view into the activity's fields, then attaches debounced click listeners to the
 * feedback, online service and call views; unbind undoes all of it. Each lookup uses the
 * required-view helpers, which throw if an id is missing or has the wrong type, so layout changes
 * must keep these ids.
 */
package com.ixdevo.mach.android.openpos.help;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class ProblemListActivity_ViewBinding implements Unbinder {
  private  ProblemListActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private  View feedbackView;

  private View onlineServiceView;

  private View callView;

  public ProblemListActivity_ViewBinding(ProblemListActivity target, View source) {
    this.target = target;

    target.commonActionBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.problem_list, "field 'recyclerView'", RecyclerView.class);
    feedbackView = butterknife.internal.Utils.findRequiredView(source, R.id.help_feedback, "method 'gotoFeedBack'");
    feedbackView.setOnClickListener(new ProblemListFeedBackClickListener(this, target));
    onlineServiceView = butterknife.internal.Utils.findRequiredView(source, R.id.rl_online_service, "method 'gotoOnlineService'");
    onlineServiceView.setOnClickListener(new ProblemOnlineServiceClickListener(this, target));
    callView = butterknife.internal.Utils.findRequiredView(source, R.id.help_customer_service_number, "method 'gotoCall'");
    callView.setOnClickListener(new ProblemCallClickListener(this,target));
    }

  @Override
  public void unbind() {
    ProblemListActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonActionBar = null;
    target.recyclerView = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    onlineServiceView.setOnClickListener(null);
    onlineServiceView = null;
    callView.setOnClickListener(null);
    callView = null;
  }
}
