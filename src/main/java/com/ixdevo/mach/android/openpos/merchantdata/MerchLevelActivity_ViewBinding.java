/*
 * Connects MerchLevelActivity's annotated fields to views in the inflated layout and attaches
 * click listeners to the three tier rows, in the form ButterKnife generates. The constructor looks
 * up each view by id in source and assigns it to the target's field. It also keeps the three
 * clickable rows so that unbind can detach their listeners. unbind nulls every field and
 * reference, and a second call throws.
 */
package com.ixdevo.mach.android.openpos.merchantdata;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class MerchLevelActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null as its already-unbound check.
   */
  private MerchLevelActivity target;

  /**
   * Held only so that unbind can remove the listener set on this row.
   */
  private View primaryLimitView;

  private View certifiedLimitView;

  private View enterprisLimitView;

  public MerchLevelActivity_ViewBinding(final MerchLevelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the description string, when the id is missing from
    // source or the view has another type.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'mActionBar'", CommonActionBar.class);
    target.bt_get_primary_limit = Utils.findRequiredViewAsType(source, R.id.bt_get_primary_limit, "field 'bt_get_primary_limit'", TextView.class);
    target.tv_primary_limit_key = Utils.findRequiredViewAsType(source, R.id.tv_primary_limit_key, "field 'tv_primary_limit_key'", TextView.class);
    target.bt_get_certified_limit = Utils.findRequiredViewAsType(source, R.id.bt_get_certified_limit, "field 'bt_get_certified_limit'", TextView.class);
    target.tv_certified_limit_key = Utils.findRequiredViewAsType(source, R.id.tv_certified_limit_key, "field 'tv_certified_limit_key'", TextView.class);
    target.bt_get_enterpris_limit = Utils.findRequiredViewAsType(source, R.id.bt_get_enterpris_limit, "field 'bt_get_enterpris_limit'", TextView.class);
    target.tv_enterpris_limit_key = Utils.findRequiredViewAsType(source, R.id.tv_enterpris_limit_key, "field 'tv_enterpris_limit_key'", TextView.class);
    // Each clickable row is found as a plain View first, so one reference serves the typed field,
    // the stored field for unbind and the listener. The listener receives this binding and the
    // target.
    view = Utils.findRequiredView(source, R.id.rl_primary_limit, "field 'rl_primary_limit' and method 'primaryLimit'");
    target.rl_primary_limit = Utils.castView(view, R.id.rl_primary_limit, "field 'rl_primary_limit'", RelativeLayout.class);
    primaryLimitView = view;
    view.setOnClickListener(new LevelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rl_certified_limit, "field 'rl_certified_limit' and method 'certifiedLimit'");
    target.rl_certified_limit = Utils.castView(view, R.id.rl_certified_limit, "field 'rl_certified_limit'", RelativeLayout.class);
    certifiedLimitView = view;
    view.setOnClickListener(new MerchLevelCertifiedLimitListener(this, target));
    view = Utils.findRequiredView(source, R.id.rl_enterpris_limit, "field 'rl_enterpris_limit' and method 'enterprisLimit'");
    target.rl_enterpris_limit = Utils.castView(view, R.id.rl_enterpris_limit, "field 'rl_enterpris_limit'", RelativeLayout.class);
    enterprisLimitView = view;
    view.setOnClickListener(new MerchLevelEnterpriseLimitListener(this, target));
    target.img_primary_limit_key = Utils.findRequiredViewAsType(source, R.id.img_primary_limit_key, "field 'img_primary_limit_key'", ImageView.class);
    target.img_certified_limit_key = Utils.findRequiredViewAsType(source, R.id.img_certified_limit_key, "field 'img_certified_limit_key'", ImageView.class);
    target.img_enterpris_limit_key = Utils.findRequiredViewAsType(source, R.id.img_enterpris_limit_key, "field 'img_enterpris_limit_key'", ImageView.class);
  }

  @Override
  public void unbind() {
    MerchLevelActivity target = this.target;
    // target was nulled on the first call, so a second unbind fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.bt_get_primary_limit = null;
    target.tv_primary_limit_key = null;
    target.bt_get_certified_limit = null;
    target.tv_certified_limit_key = null;
    target.bt_get_enterpris_limit = null;
    target.tv_enterpris_limit_key = null;
    target.rl_primary_limit = null;
    target.rl_certified_limit = null;
    target.rl_enterpris_limit = null;
    target.img_primary_limit_key = null;
    target.img_certified_limit_key = null;
    target.img_enterpris_limit_key = null;

    // Removing the listeners stops taps on these views from reaching the target after unbind.
    primaryLimitView.setOnClickListener(null);
    primaryLimitView = null;
    certifiedLimitView.setOnClickListener(null);
    certifiedLimitView = null;
    enterprisLimitView.setOnClickListener(null);
    enterprisLimitView = null;
  }
}
