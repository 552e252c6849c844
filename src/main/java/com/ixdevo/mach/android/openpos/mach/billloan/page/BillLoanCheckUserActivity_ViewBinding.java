/*
 * Binds the page's top bar and tip view to the activity's fields by id. It also attaches a click
 * listener on the use-card button that leads to goToUseCard. unbind clears both fields and the
 * target, then removes the listener from the saved button view.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanCheckUserActivity_ViewBinding implements Unbinder {
  private BillLoanCheckUserActivity target;

  private View goToUseCardView;

  public BillLoanCheckUserActivity_ViewBinding(final BillLoanCheckUserActivity target,
      View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
    target.vBillLoadTip = Utils.findRequiredView(source, R.id.v_bill_loan, "field 'vBillLoadTip'");
    // The button has no field of its own and is looked up only to attach the click listener, so
    // the error text names just the method.
    View view = Utils.findRequiredView(source, R.id.btn_go_to_use_card, "method 'goToUseCard'");
    goToUseCardView = view;
    goToUseCardView.setOnClickListener(new BillLoanCheckUserUseCardClick(this, target));
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    target.topBar = null;
    target.vBillLoadTip = null;
    target = null;

    // Uses the saved view, because the target reference has already been nulled above.
    goToUseCardView.setOnClickListener(null);
    goToUseCardView = null;
  }
}
