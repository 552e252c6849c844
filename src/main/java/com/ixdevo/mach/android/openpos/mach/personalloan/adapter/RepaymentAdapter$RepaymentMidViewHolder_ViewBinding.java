/*
 * The constructor looks up four views in the repayment row by id, each required and cast to
 * TextView, and stores them in the holder's fields. If a view is missing or has the wrong type,
 * the lookup throws and the quoted field description names it. unbind nulls the fields. Clearing
 * target first makes a second unbind throw IllegalStateException.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;

/**
 * Fills the repayment row's four TextView fields from the source view by id, and clears them again
 * on unbind.
 */
public class RepaymentAdapter$RepaymentMidViewHolder_ViewBinding implements Unbinder {
  private RepaymentAdapter.RepaymentMidViewHolder target;

  public RepaymentAdapter$RepaymentMidViewHolder_ViewBinding(RepaymentAdapter.RepaymentMidViewHolder target,
      View source) {
    this.target = target;

    target.tv_due_date_item = Utils.findRequiredViewAsType(source, R.id.tv_due_date_item, "field 'tv_due_date_item'", TextView.class);
    target.tv_due_item = Utils.findRequiredViewAsType(source, R.id.tv_due_item, "field 'tv_due_item'", TextView.class);
    target.tv_state_item = Utils.findRequiredViewAsType(source, R.id.tv_state_item, "field 'tv_state_item'", TextView.class);
    target.tv_exact_date_item = Utils.findRequiredViewAsType(source, R.id.tv_exact_date_item, "field 'tv_exact_date_item'", TextView.class);
  }

  @Override
  public void unbind() {
    RepaymentAdapter.RepaymentMidViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_due_date_item = null;
    target.tv_due_item = null;
    target.tv_state_item = null;
    target.tv_exact_date_item = null;
  }
}
