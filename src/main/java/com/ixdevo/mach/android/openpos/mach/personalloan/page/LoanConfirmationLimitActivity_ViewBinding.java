/*
 * Connects LoanConfirmationLimitActivity to its layout. The constructor looks up the action bar,
 * limit text, agree checkbox and confirm button by id and stores them in the activity's fields. It
 * then attaches a checked-change listener to the checkbox and a click listener to the agree row.
 * unbind reverses this once: it detaches both listeners and drops every view reference, so the
 * views no longer point back at the activity.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class LoanConfirmationLimitActivity_ViewBinding implements Unbinder {
  private LoanConfirmationLimitActivity target;

  private View agreeView;

  public LoanConfirmationLimitActivity_ViewBinding(LoanConfirmationLimitActivity target, View source) {
    this.target = target;

    target.commonActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    target.tv_limit_amount = Utils.findRequiredViewAsType(source, R.id.tv_limit_amount, "field 'tv_limit_amount'", TextView.class);
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.cb_agree.setOnCheckedChangeListener(new LoanConfirmationLimitCheckListener(this, target));
    agreeView = Utils.findRequiredView(source, R.id.lin_agree, "method 'linAgree'");
    agreeView.setOnClickListener(new LoanConfirmationLimitAgreeClick(this, target));
  }

  @Override
  public void unbind() {
    LoanConfirmationLimitActivity target = this.target;
    // Clearing target before the rest of the work makes a second unbind throw instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detached before cb_agree is nulled, because afterwards the activity holds no reference
    // through which to reach the checkbox.
    target.cb_agree.setOnCheckedChangeListener(null);
    target.commonActionBar = null;
    target.tv_limit_amount = null;
    target.cb_agree = null;
    target.btn_confirm = null;

    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
