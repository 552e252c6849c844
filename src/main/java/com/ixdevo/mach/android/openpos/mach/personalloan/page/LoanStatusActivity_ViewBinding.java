/*
 * Binds LoanStatusActivity to its layout, storing the action bar, status text and button in the
 * activity's fields and attaching an AuditingClickListener to the button. unbind undoes this once
 * and throws if called again.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class LoanStatusActivity_ViewBinding implements Unbinder {
  private LoanStatusActivity target;

  private View auditingView;

  public LoanStatusActivity_ViewBinding(LoanStatusActivity target, View source) {
    this.target = target;

    target.commonActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    target.tv_loan_status = Utils.findRequiredViewAsType(source, R.id.tv_loan_status, "field 'tv_loan_status'", TextView.class);
    target.btn_auditing = Utils.findRequiredViewAsType(source, R.id.btn_auditing, "field 'btn_auditing'", Button.class);
    // auditingView is the same button as btn_auditing, held here so unbind can still detach the
    // listener after the activity field is nulled.
    auditingView = target.btn_auditing;
    auditingView.setOnClickListener(new AuditingClickListener(this, target));
  }

  @Override
  public void unbind() {
    LoanStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonActionBar = null;
    target.tv_loan_status = null;
    target.btn_auditing = null;

    auditingView.setOnClickListener(null);
    auditingView = null;
  }
}
