/*
 * Wires the head row's seven TextViews from an inflated row view into a RepaymentHeadViewHolder
 * and clears them again on unbind. The constructor looks each view up by its resource id and
 * stores it straight into the holder's package-visible fields. unbind() nulls those fields and the
 * stored target, so it may run only once per binding.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;

public class RepaymentAdapter$RepaymentHeadViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind() sets it to null to mark the bindings as cleared.
   */
  private RepaymentAdapter.RepaymentHeadViewHolder target;

  public RepaymentAdapter$RepaymentHeadViewHolder_ViewBinding(RepaymentAdapter.RepaymentHeadViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not a
    // TextView; the quoted string names the field in that error.
    target.tv_overdue_days = Utils.findRequiredViewAsType(source, R.id.tv_overdue_days, "field 'tv_overdue_days'", TextView.class);
    target.tv_loan_due = Utils.findRequiredViewAsType(source, R.id.tv_loan_due, "field 'tv_loan_due'", TextView.class);
    target.tv_loan_capital = Utils.findRequiredViewAsType(source, R.id.tv_loan_capital, "field 'tv_loan_capital'", TextView.class);
    target.tv_month_fee = Utils.findRequiredViewAsType(source, R.id.tv_month_fee, "field 'tv_month_fee'", TextView.class);
    target.tv_due_date = Utils.findRequiredViewAsType(source, R.id.tv_due_date, "field 'tv_due_date'", TextView.class);
    target.tv_demurrage = Utils.findRequiredViewAsType(source, R.id.tv_demurrage, "field 'tv_demurrage'", TextView.class);
    target.tv_bankcard_info = Utils.findRequiredViewAsType(source, R.id.tv_bankcard_info, "field 'tv_bankcard_info'", TextView.class);
  }

  @Override
  public void unbind() {
    RepaymentAdapter.RepaymentHeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_overdue_days = null;
    target.tv_loan_due = null;
    target.tv_loan_capital = null;
    target.tv_month_fee = null;
    target.tv_due_date = null;
    target.tv_demurrage = null;
    target.tv_bankcard_info = null;
  }
}
