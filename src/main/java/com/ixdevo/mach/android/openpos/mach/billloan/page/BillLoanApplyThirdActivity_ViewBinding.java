/*
 * Binds the protocol page's top bar, WebView, two checkboxes and next-step button to the
 * activity's fields by id. It also attaches a click listener to the button that leads to
 * applyLoanProtocolNextStep. The required-view lookups throw when an id is missing from the
 * layout. unbind clears every field and the listener so the views stop holding the activity.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanApplyThirdActivity_ViewBinding implements Unbinder {
  private BillLoanApplyThirdActivity target;

  /**
   * Kept so unbind can remove the click listener after the target reference is cleared.
   */
  private View nextStepView;

  public BillLoanApplyThirdActivity_ViewBinding(final BillLoanApplyThirdActivity target,
      View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.cbProtocolCheck1 = Utils.findRequiredViewAsType(source, R.id.cb_protocol_check1, "field 'cbProtocolCheck1'", CheckBox.class);
    target.cbProtocolCheck2 = Utils.findRequiredViewAsType(source, R.id.cb_protocol_check2, "field 'cbProtocolCheck2'", CheckBox.class);
    // One lookup serves both the button field and the click method, so the error description names
    // both.
    View view = Utils.findRequiredView(source, R.id.btn_protocol_next_step, "field 'btnProtocolNextStep' and method 'applyLoanProtocolNextStep'");
    target.btnProtocolNextStep = Utils.castView(view, R.id.btn_protocol_next_step, "field 'btnProtocolNextStep'", Button.class);
    nextStepView = view;
    nextStepView.setOnClickListener(new BillLoanApplyThirdNextStepClick(this, target));
  }

  @Override
  public void unbind() {
    // Makes a second unbind a no-op, because target is nulled on the first call.
    if (target == null) {
      return;
    }
    target.topBar = null;
    target.webView = null;
    target.cbProtocolCheck1 = null;
    target.cbProtocolCheck2 = null;
    target.btnProtocolNextStep = null;
    target = null;

    // Uses the saved view rather than target's field, which has already been set to null above.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
