/*
 * Binds FeedBackCenterActivity's views from a source view and wires the tab and back click
 * listeners. It keeps the clickable views so unbind can detach them. The constructor must run
 * before the activity touches its bound fields, and unbind may run only once.
 */
package com.ixdevo.mach.android.openpos.help;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;

public class FeedBackCenterActivity_ViewBinding implements Unbinder {
	private FeedBackCenterActivity target;
	private View tabLeftView;
	private View tabRightView;
	private View backView;

	public FeedBackCenterActivity_ViewBinding(FeedBackCenterActivity target,
	        View source) {
		this.target = target;
		// findRequiredView fails with the description string if the id is absent, so every view
		// here must exist in the layout.
		View view = Utils.findRequiredView(source, R.id.rl_tab_left,
		    "field 'rl_tab_left' and method 'switchToLeft'");
		target.rl_tab_left = Utils.castView(view, R.id.rl_tab_left,
		    "field 'rl_tab_left'", RelativeLayout.class);
		this.tabLeftView = view;
		// The description names switchToLeft as the method this click maps to; the right tab and
		// back view follow the same pattern.
		view.setOnClickListener(new FeedBackLeftClickListener(this, target));

		view = Utils.findRequiredView(source, R.id.rl_tab_riht, "field 'rl_tab_riht' and method 'switchToRiht'");
		target.rl_tab_riht = Utils.castView(view, R.id.rl_tab_riht,
		    "field 'rl_tab_riht'", RelativeLayout.class);
		this.tabRightView = view;
		view.setOnClickListener(new FeedBackRightClickListener(this, target));
		
		target.tv_tab_left = Utils.findRequiredViewAsType(source, R.id.tv_tab_left, "field 'tv_tab_left'",
		    TextView.class);
		target.tv_tab_riht = Utils.findRequiredViewAsType(source, R.id.tv_tab_riht, "field 'tv_tab_riht'",
		    TextView.class);
		target.vw_rigt_red = Utils.findRequiredView(source, R.id.vw_rigt_red, "field 'vw_rigt_red'");

		// rl_navigate is bound only for its click and has no field on the activity.
		view = Utils.findRequiredView(source, R.id.rl_navigate, "method 'goBack'");
		this.backView = view;
		view.setOnClickListener(new FeedBackBackClickListener(this, target));
	}

	@Override
	public void unbind() {
		// A second call finds target null and throws.
		FeedBackCenterActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rl_tab_left = null;
		target.rl_tab_riht = null;

		target.tv_tab_left = null;
		target.tv_tab_riht = null;
		target.vw_rigt_red = null;

		// Listeners are cleared so the views stop referring to this binding and to the activity.
		this.tabLeftView.setOnClickListener(null);
		this.tabLeftView = null;
		this.tabRightView.setOnClickListener(null);
		this.tabRightView = null;
		this.backView.setOnClickListener(null);
		this.backView = null;
	}
}
