/*
 * Wires the center activity's three @BindView fields from a root view and clears them again in
 * unbind; it sets no click listeners.
 */
package com.ixdevo.mach.android.openpos.mach.creditCardManage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class CreditCardManageCenterActivity_ViewBinding implements Unbinder {
  private CreditCardManageCenterActivity target;

  public CreditCardManageCenterActivity_ViewBinding(final CreditCardManageCenterActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when an id is missing from the layout,
    // naming the field in the message.
    target.mActionbar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionbar'", CommonActionBar.class);
    target.mViewStubBottomAddNewCard = Utils.findRequiredViewAsType(source, R.id.viewStubBottomAddNewCard, "field 'mViewStubBottomAddNewCard'", ViewStub.class);
    target.mRecyclerViewCard = Utils.findRequiredViewAsType(source, R.id.recyclerViewCard, "field 'mRecyclerViewCard'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CreditCardManageCenterActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionbar = null;
    target.mViewStubBottomAddNewCard = null;
    target.mRecyclerViewCard = null;
  }
}
