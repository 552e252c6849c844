/*
 * Binds the authorization page's top bar and ViewPager to the activity's fields by id, throwing if
 * either view is missing from the layout. It adds no click listeners, because the activity sets
 * those itself in initPages. unbind clears both fields and the target reference.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanAuthorizationActivity_ViewBinding implements Unbinder {
  private BillLoanAuthorizationActivity target;

  public BillLoanAuthorizationActivity_ViewBinding(BillLoanAuthorizationActivity target,
      View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // Makes repeated unbind calls harmless, because target is nulled on the first.
    if (target == null) {
      return;
    }
    target.topBar = null;
    target.viewPager = null;
    target = null;
  }
}
