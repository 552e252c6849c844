/*
 * Finds the required repay button, stores it in the holder and routes its clicks to goRepayment
 * through a debouncing listener, which filters rapid repeat clicks. The button is also kept here
 * so unbind can remove the listener. unbind clears target first, so a second call throws
 * IllegalStateException.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;

/**
 * Binds the tail row's repay button and routes its clicks to goRepayment.
 */
public class RepaymentAdapter$RepaymentTailViewHolder_ViewBinding implements Unbinder {
  private RepaymentAdapter.RepaymentTailViewHolder target;
  private View repayView;

  public RepaymentAdapter$RepaymentTailViewHolder_ViewBinding(final RepaymentAdapter.RepaymentTailViewHolder target,
      View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.btn_go_repayment, "field 'btn_go_repayment' and method 'goRepayment'");
    target.btn_go_repayment = Utils.castView(view, R.id.btn_go_repayment, "field 'btn_go_repayment'", Button.class);
    repayView = view;
    // The final target parameter is captured, so a click calls the holder passed at binding time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRepayment();
      }
    });
  }

  @Override
  public void unbind() {
    RepaymentAdapter.RepaymentTailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_go_repayment = null;
    // Removing the listener drops the click path to the holder.
    repayView.setOnClickListener(null);
    repayView = null;
  }
}
