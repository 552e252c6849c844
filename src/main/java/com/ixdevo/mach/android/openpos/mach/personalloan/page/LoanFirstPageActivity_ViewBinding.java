/*
 * Binds LoanFirstPageActivity to its layout. The action bar and the amount and term text views go
 * into the activity's fields. Six clickable views (apply button, amount plus and minus, term plus
 * and minus, guide text) each get their own click listener object, built from this binding and the
 * activity. Each clickable view is kept in a field here so unbind can detach its listener later;
 * unbind works once and throws on a second call.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class LoanFirstPageActivity_ViewBinding implements Unbinder {
  private LoanFirstPageActivity target;

  private View applyView;
  private View dueAddView;
  private View dueMinusView;
  private View dayAddView;
  private View dayMinusView;
  private View guideView;

  public LoanFirstPageActivity_ViewBinding(LoanFirstPageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType and findRequiredView throw when the id is absent from source; the
    // quoted string only labels the lookup in that error.
    target.commonActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    target.tv_loan_amount = Utils.findRequiredViewAsType(source, R.id.tv_loan_amount, "field 'tv_loan_amount'", TextView.class);
    target.tv_loan_day = Utils.findRequiredViewAsType(source, R.id.tv_loan_day, "field 'tv_loan_day'", TextView.class);
    applyView = Utils.findRequiredView(source, R.id.btn_apply_loan, "method 'go_apply_loan'");
    applyView.setOnClickListener(new LoanFirstPageApplyClick(this, target));
    dueAddView = Utils.findRequiredView(source, R.id.img_due_add, "method 'dueAdd'");
    dueAddView.setOnClickListener(new LoanFirstPageDueAddClick(this, target));
    dueMinusView = Utils.findRequiredView(source, R.id.img_due_minus, "method 'dueMinues'");
    dueMinusView.setOnClickListener(new LoanFirstPageDueMinusClick(this, target));
    dayAddView = Utils.findRequiredView(source, R.id.img_day_add, "method 'dayAdd'");
    dayAddView.setOnClickListener(new LoanFirstPageDayAddClick(this, target));
    dayMinusView = Utils.findRequiredView(source, R.id.img_day_minus, "method 'dayMinues'");
    dayMinusView.setOnClickListener(new LoanFirstPageDayMinusClick(this, target));
    guideView = Utils.findRequiredView(source, R.id.tv_apply_guide, "method 'applyGuide'");
    guideView.setOnClickListener(new LoanFirstPageGuideClick(this, target));
  }

  @Override
  public void unbind() {
    LoanFirstPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeat call fails at the check above rather than reaching views that are
    // already null.
    this.target = null;

    target.commonActionBar = null;
    target.tv_loan_amount = null;
    target.tv_loan_day = null;

    // Listeners are cleared through the fields held here, since the activity has no field for
    // these six views.
    applyView.setOnClickListener(null);
    applyView = null;
    dueAddView.setOnClickListener(null);
    dueAddView = null;
    dueMinusView.setOnClickListener(null);
    dueMinusView = null;
    dayAddView.setOnClickListener(null);
    dayAddView = null;
    dayMinusView.setOnClickListener(null);
    dayMinusView = null;
    guideView.setOnClickListener(null);
    guideView = null;
  }
}
