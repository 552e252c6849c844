/*
 * Connects all 30 view fields of MerchLimitDetialActivity to views under a given root and sends
 * clicks on the update button to creditUpdate. The constructor looks each id up in turn and fails
 * on the first one that is missing or of the wrong class. unbind nulls the same 30 fields,
 * detaches the button's listener and marks the object as used up, so it may run only once.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class MerchLimitDetialActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as already unbound.
   */
  private MerchLimitDetialActivity target;

  /**
   * The only clickable view, kept so unbind can detach its listener.
   */
  private View viewLimitUpdate;

  /**
   * source is the root searched for every id; when an activity is bound with
   * ButterKnife.bind(this), it is the window's decor view.
   */
  public MerchLimitDetialActivity_ViewBinding(final MerchLimitDetialActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws on a missing id or a view of another class and names the field in the
    // message, so the layout and the fields must agree id for id.
    target.commonActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    target.limit_detial_textone = Utils.findRequiredViewAsType(source, R.id.limit_detial_textone, "field 'limit_detial_textone'", TextView.class);
    target.limit_detial_texttwo = Utils.findRequiredViewAsType(source, R.id.limit_detial_texttwo, "field 'limit_detial_texttwo'", TextView.class);
    // The activity only shows or hides the four tables; binding them does not change their
    // visibility.
    target.limit_detial_total_tab = Utils.findRequiredViewAsType(source, R.id.limit_detial_total_tab, "field 'limit_detial_total_tab'", TableLayout.class);
    target.limit_detial_wechart_tab = Utils.findRequiredViewAsType(source, R.id.limit_detial_wechart_tab, "field 'limit_detial_wechart_tab'", TableLayout.class);
    target.limit_detial_T0_tab = Utils.findRequiredViewAsType(source, R.id.limit_detial_T0_tab, "field 'limit_detial_T0_tab'", TableLayout.class);
    target.limit_detial_alipay_tab = Utils.findRequiredViewAsType(source, R.id.limit_detial_alipay_tab, "field 'limit_detial_alipay_tab'", TableLayout.class);
    // The debit and credit TextViews are filled by both the card and quick-pay displays.
    target.limit_detial_debit_card_single = Utils.findRequiredViewAsType(source, R.id.limit_detial_debit_card_single, "field 'limit_detial_debit_card_single'", TextView.class);
    target.limit_detial_debit_card_singleByday = Utils.findRequiredViewAsType(source, R.id.limit_detial_debit_card_singleByday, "field 'limit_detial_debit_card_singleByday'", TextView.class);
    target.limit_detial_debit_card_singleBymonth = Utils.findRequiredViewAsType(source, R.id.limit_detial_debit_card_singleBymonth, "field 'limit_detial_debit_card_singleBymonth'", TextView.class);
    target.limit_detial_credit_card_single = Utils.findRequiredViewAsType(source, R.id.limit_detial_credit_card_single, "field 'limit_detial_credit_card_single'", TextView.class);
    target.limit_detial_credit_card_singleByday = Utils.findRequiredViewAsType(source, R.id.limit_detial_credit_card_singleByday, "field 'limit_detial_credit_card_singleByday'", TextView.class);
    target.limit_detial_credit_card_singleBymonth = Utils.findRequiredViewAsType(source, R.id.limit_detial_credit_card_singleBymonth, "field 'limit_detial_credit_card_singleBymonth'", TextView.class);
    // The WeChat and Alipay rows are filled only by the scan-code display.
    target.limit_detial_wechart_single = Utils.findRequiredViewAsType(source, R.id.limit_detial_wechart_single, "field 'limit_detial_wechart_single'", TextView.class);
    target.limit_detial_wechart_byDay = Utils.findRequiredViewAsType(source, R.id.limit_detial_wechart_byDay, "field 'limit_detial_wechart_byDay'", TextView.class);
    target.limit_detial_wechart_aount_byday = Utils.findRequiredViewAsType(source, R.id.limit_detial_wechart_aount_byday, "field 'limit_detial_wechart_aount_byday'", TextView.class);
    target.limit_detial_wechart_limit_bymonth = Utils.findRequiredViewAsType(source, R.id.limit_detial_wechart_limit_bymonth, "field 'limit_detial_wechart_limit_bymonth'", TextView.class);
    // The stripe and chip rows carry T0 limits for cards and magnetic-card or IC-card limits for
    // quick pay.
    target.limit_detial_stripe_card_single = Utils.findRequiredViewAsType(source, R.id.limit_detial_stripe_card_single, "field 'limit_detial_stripe_card_single'", TextView.class);
    target.limit_detial_stripe_card_singleByday = Utils.findRequiredViewAsType(source, R.id.limit_detial_stripe_card_singleByday, "field 'limit_detial_stripe_card_singleByday'", TextView.class);
    target.limit_detial_stripe_card_singleBymonth = Utils.findRequiredViewAsType(source, R.id.limit_detial_stripe_card_singleBymonth, "field 'limit_detial_stripe_card_singleBymonth'", TextView.class);
    target.limit_detial_chip_card_single = Utils.findRequiredViewAsType(source, R.id.limit_detial_chip_card_single, "field 'limit_detial_chip_card_single'", TextView.class);
    target.limit_detial_chip_card_singleByday = Utils.findRequiredViewAsType(source, R.id.limit_detial_chip_card_singleByday, "field 'limit_detial_chip_card_singleByday'", TextView.class);
    target.limit_detial_chip_card_singleBymonth = Utils.findRequiredViewAsType(source, R.id.limit_detial_chip_card_singleBymonth, "field 'limit_detial_chip_card_singleBymonth'", TextView.class);
    target.limit_detial_alipay_limit_single = Utils.findRequiredViewAsType(source, R.id.limit_detial_alipay_limit_single, "field 'limit_detial_alipay_limit_single'", TextView.class);
    target.limit_detial_alipay_limit_byDay = Utils.findRequiredViewAsType(source, R.id.limit_detial_alipay_limit_byDay, "field 'limit_detial_alipay_limit_byDay'", TextView.class);
    target.limit_detial_alipay_anmunt_byDay = Utils.findRequiredViewAsType(source, R.id.limit_detial_alipay_anmunt_byDay, "field 'limit_detial_alipay_anmunt_byDay'", TextView.class);
    target.limit_detial_alipay_limit_bymonth = Utils.findRequiredViewAsType(source, R.id.limit_detial_alipay_limit_bymonth, "field 'limit_detial_alipay_limit_bymonth'", TextView.class);
    // The card and quick-pay displays rewrite these two label views to name the second pair of
    // rows.
    target.limit_detial_single_name_key1 = Utils.findRequiredViewAsType(source, R.id.limit_detial_single_name_key1, "field 'limit_detial_single_name_key1'", TextView.class);
    target.limit_detial_single_name_key2 = Utils.findRequiredViewAsType(source, R.id.limit_detial_single_name_key2, "field 'limit_detial_single_name_key2'", TextView.class);
    // One lookup serves both the field and the click handler, hence the combined description.
    view = Utils.findRequiredView(source, R.id.bt_limit_update, "field 'bt_limit_update' and method 'creditUpdate'");
    target.bt_limit_update = Utils.castView(view, R.id.bt_limit_update, "field 'bt_limit_update'", Button.class);
    viewLimitUpdate = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap opens the level screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter captured by the anonymous class; it stays
        // reachable from the button until unbind removes the listener.
        target.creditUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    MerchLimitDetialActivity target = this.target;
    // Calling unbind twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above catches any later call.
    this.target = null;

    // Nulling each field drops the activity's hold on its views; these assignments match the
    // constructor's one for one.
    target.commonActionBar = null;
    target.limit_detial_textone = null;
    target.limit_detial_texttwo = null;
    target.limit_detial_total_tab = null;
    target.limit_detial_wechart_tab = null;
    target.limit_detial_T0_tab = null;
    target.limit_detial_alipay_tab = null;
    target.limit_detial_debit_card_single = null;
    target.limit_detial_debit_card_singleByday = null;
    target.limit_detial_debit_card_singleBymonth = null;
    target.limit_detial_credit_card_single = null;
    target.limit_detial_credit_card_singleByday = null;
    target.limit_detial_credit_card_singleBymonth = null;
    target.limit_detial_wechart_single = null;
    target.limit_detial_wechart_byDay = null;
    target.limit_detial_wechart_aount_byday = null;
    target.limit_detial_wechart_limit_bymonth = null;
    target.limit_detial_stripe_card_single = null;
    target.limit_detial_stripe_card_singleByday = null;
    target.limit_detial_stripe_card_singleBymonth = null;
    target.limit_detial_chip_card_single = null;
    target.limit_detial_chip_card_singleByday = null;
    target.limit_detial_chip_card_singleBymonth = null;
    target.limit_detial_alipay_limit_single = null;
    target.limit_detial_alipay_limit_byDay = null;
    target.limit_detial_alipay_anmunt_byDay = null;
    target.limit_detial_alipay_limit_bymonth = null;
    target.limit_detial_single_name_key1 = null;
    target.limit_detial_single_name_key2 = null;
    target.bt_limit_update = null;

    // Removing the listener drops the button's reference to the activity.
    viewLimitUpdate.setOnClickListener(null);
    viewLimitUpdate = null;
  }
}
