/*
 * Connects MerchLimitActivity's fields to views under a given root and routes clicks on five views
 * to its handlers: the level item to gotoLevel, the update button to creditUpdate, and the card,
 * scan-code and quick rows to their detail methods. The constructor does every lookup at once and
 * keeps each clickable view so that unbind can detach its listener. unbind then clears every
 * field, after which the object cannot be used again.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;
import com.ixdevo.mach.android.widget.CustomChooseItemLayout;

public class MerchLimitActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which takes null here as the sign of a second
   * call.
   */
  private MerchLimitActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewLimitLevel;

  private View viewLevelUpdate;

  private View viewCardRel;

  private View viewCodeRel;

  private View viewQuickRel;

  public MerchLimitActivity_ViewBinding(final MerchLimitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another class, and the
    // quoted text names the field in that error.
    target.commonActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.limit_level, "field 'itemLayoutLevel' and method 'gotoLevel'");
    target.itemLayoutLevel = Utils.castView(view, R.id.limit_level, "field 'itemLayoutLevel'", CustomChooseItemLayout.class);
    viewLimitLevel = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoLevel();
      }
    });
    target.credit_card_total = Utils.findRequiredViewAsType(source, R.id.credit_card_total, "field 'credit_card_total'", TextView.class);
    target.limit_card_T0 = Utils.findRequiredViewAsType(source, R.id.limit_card_T0, "field 'limit_card_T0'", TextView.class);
    target.limit_code_wechart = Utils.findRequiredViewAsType(source, R.id.limit_code_wechart, "field 'limit_code_wechart'", TextView.class);
    target.limit_code_alipay = Utils.findRequiredViewAsType(source, R.id.limit_code_alipay, "field 'limit_code_alipay'", TextView.class);
    target.limit_quick_total = Utils.findRequiredViewAsType(source, R.id.limit_quick_total, "field 'limit_quick_total'", TextView.class);
    target.limit_quick_T0 = Utils.findRequiredViewAsType(source, R.id.limit_quick_T0, "field 'limit_quick_T0'", TextView.class);
    target.text_level_update = Utils.findRequiredViewAsType(source, R.id.text_level_update, "field 'text_level_update'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_level_update, "field 'bt_level_update' and method 'creditUpdate'");
    target.bt_level_update = Utils.castView(view, R.id.bt_level_update, "field 'bt_level_update'", Button.class);
    viewLevelUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.creditUpdate();
      }
    });
    // The three row views have no field in the activity; they are looked up only to attach their
    // click handlers.
    view = Utils.findRequiredView(source, R.id.limit_card_rel, "method 'gotoCardDetial'");
    viewCardRel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoCardDetial();
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_code_rel, "method 'gotoCodeDetial'");
    viewCodeRel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoCodeDetial();
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_quick_rel, "method 'gotoQuickDetial'");
    viewQuickRel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoQuickDetial();
      }
    });
  }

  @Override
  public void unbind() {
    MerchLimitActivity target = this.target;
    // A second call to unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.commonActionBar = null;
    target.itemLayoutLevel = null;
    target.credit_card_total = null;
    target.limit_card_T0 = null;
    target.limit_code_wechart = null;
    target.limit_code_alipay = null;
    target.limit_quick_total = null;
    target.limit_quick_T0 = null;
    target.text_level_update = null;
    target.bt_level_update = null;

    // Removing each listener drops the view's path back to the activity through the anonymous
    // listener class.
    viewLimitLevel.setOnClickListener(null);
    viewLimitLevel = null;
    viewLevelUpdate.setOnClickListener(null);
    viewLevelUpdate = null;
    viewCardRel.setOnClickListener(null);
    viewCardRel = null;
    viewCodeRel.setOnClickListener(null);
    viewCodeRel = null;
    viewQuickRel.setOnClickListener(null);
    viewQuickRel = null;
  }
}
