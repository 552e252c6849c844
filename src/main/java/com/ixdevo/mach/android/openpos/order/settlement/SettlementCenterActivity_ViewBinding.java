/*
 * Binds the activity's view fields and two click handlers from an inflated layout, and undoes all
 * of it in unbind. The constructor fills each annotated field by id. It also attaches debounced
 * listeners to the start-date and end-date rows that call showStartTime and showEndTime. unbind
 * nulls those fields and detaches the listeners; this is the binding that ButterKnife.bind sets up
 * in the activity's onCreate.
 */
package com.ixdevo.mach.android.openpos.order.settlement;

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
import com.ixdevo.mach.android.widget.topBar.TopBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SettlementCenterActivity_ViewBinding implements Unbinder {
  private SettlementCenterActivity target;

  /**
   * Kept so unbind can detach the click listener set here.
   */
  private View startDateView;

  private View endDateView;

  public SettlementCenterActivity_ViewBinding(final SettlementCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is absent or of
    // another type. A layout change therefore fails at bind time rather than as a later null.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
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
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a fast double tap opens one picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_endDate, "method 'showEndTime'");
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEndTime();
      }
    });
  }

  @Override
  public void unbind() {
    SettlementCenterActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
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

    // Listeners are removed before the views are released, so clicks can no longer reach the
    // activity.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
  }
}
