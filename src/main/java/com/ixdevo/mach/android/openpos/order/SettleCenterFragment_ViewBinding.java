/*
 * Binds the settle-center fragment's views and click handlers from its inflated layout, and undoes
 * all of it in unbind. The constructor writes each view into the fragment's fields and hangs
 * debounced listeners on the start-date and end-date rows. unbind clears those fields and
 * listeners, and it may run only once per binding.
 */
package com.ixdevo.mach.android.openpos.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SettleCenterFragment_ViewBinding implements Unbinder {
  private SettleCenterFragment target;

  /**
   * Kept only so unbind can detach the click listener set on this row.
   */
  private View startDateView;

  private View endDateView;

  public SettleCenterFragment_ViewBinding(final SettleCenterFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mRgNearTime = Utils.findRequiredViewAsType(source, R.id.rg_near_time, "field 'mRgNearTime'", RadioGroup.class);
    target.mRbNearOneWeek = Utils.findRequiredViewAsType(source, R.id.rb_near_one_week, "field 'mRbNearOneWeek'", RadioButton.class);
    target.mRbNearOneMoth = Utils.findRequiredViewAsType(source, R.id.rb_near_one_moth, "field 'mRbNearOneMoth'", RadioButton.class);
    target.mRbNearThrMoth = Utils.findRequiredViewAsType(source, R.id.rb_near_thr_moth, "field 'mRbNearThrMoth'", RadioButton.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_value, "field 'mTvStartDate'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_value, "field 'mTvEndDate'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mLlNoContent = Utils.findRequiredViewAsType(source, R.id.ll_no_content, "field 'mLlNoContent'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mLayoutChoose = Utils.findRequiredViewAsType(source, R.id.layout_choose, "field 'mLayoutChoose'", LinearLayout.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_startDate, "method 'showStartTime'");
    startDateView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap opens one
    // start-date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_endDate, "method 'showEndTime'");
    endDateView = view;
    view.setOnClickListener(new EndDateClickListener(this, target));
  }

  @Override
  public void unbind() {
    SettleCenterFragment target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding is marked as used even if a later step fails.
    this.target = null;

    target.mRgNearTime = null;
    target.mRbNearOneWeek = null;
    target.mRbNearOneMoth = null;
    target.mRbNearThrMoth = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mTvState = null;
    target.mLlNoContent = null;
    target.mListView = null;
    target.mLayoutChoose = null;
    target.mPtrFrameLayout = null;

    // Removing the listeners drops their references to the fragment, so these views no longer hold
    // it.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
  }
}
