/*
 * Binds MyOpinionFragment's views. Five fields are filled from the inflated view, and three views
 * (the photo image, the submit button and the input area) get listener objects. Two of the clicked
 * views are also stored in target fields after a type-checked cast. unbind clears the fields and
 * detaches the listeners, and it throws if called a second time.
 */
package com.ixdevo.mach.android.openpos.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;

public class MyOpinionFragment_ViewBinding implements Unbinder {
  private MyOpinionFragment target;

  private View viewMyopinionUpdate;

  private View viewOpinionUp;

  private View viewMyopinionRl;

  @UiThread
  public MyOpinionFragment_ViewBinding(final MyOpinionFragment target, View source) {
    this.target = target;

    View view;
    target.myopinion_edit = Utils.findRequiredViewAsType(source, R.id.myopinion_edit, "field 'myopinion_edit'", EditText.class);
    target.myopinion_text = Utils.findRequiredViewAsType(source, R.id.myopinion_text, "field 'myopinion_text'", TextView.class);
    // A single lookup serves both the field and the click binding; castView checks the type, so a
    // wrong view class fails here with the given description.
    view = Utils.findRequiredView(source, R.id.myopinion_update, "field 'myopinion_update' and method 'selectImg'");
    target.myopinion_update = Utils.castView(view, R.id.myopinion_update, "field 'myopinion_update'", ImageView.class);
    viewMyopinionUpdate = view;
    view.setOnClickListener(new SelectImageClickListener(this, target));
    target.myopinion_connect_edit = Utils.findRequiredViewAsType(source, R.id.myopinion_connect_edit, "field 'myopinion_connect_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_opinion_up, "field 'bt_opinion_up' and method 'opinionUp'");
    target.bt_opinion_up = Utils.castView(view, R.id.bt_opinion_up, "field 'bt_opinion_up'", Button.class);
    viewOpinionUp = view;
    view.setOnClickListener(new OpinionUpClickListener(this, target));
    // The fragment has no field for myopinion_rl, so this view is kept only here for unbind.
    view = Utils.findRequiredView(source, R.id.myopinion_rl, "method 'showInput'");
    viewMyopinionRl = view;
    view.setOnClickListener(new ShowInputClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOpinionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myopinion_edit = null;
    target.myopinion_text = null;
    // The fragment's view fields are set to null so that it no longer references the released view
    // hierarchy.
    target.myopinion_update = null;
    target.myopinion_connect_edit = null;
    target.bt_opinion_up = null;

    viewMyopinionUpdate.setOnClickListener(null);
    viewMyopinionUpdate = null;
    viewOpinionUp.setOnClickListener(null);
    viewOpinionUp = null;
    viewMyopinionRl.setOnClickListener(null);
    viewMyopinionRl = null;
  }
}
