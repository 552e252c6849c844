/*
 * Connects LoanIdCardActivity to its layout. The action bar and three image views are looked up by
 * id and stored in the activity's fields. The next-step button and the three capture buttons each
 * get a listener object built from this binding and the activity. unbind reverses both, clearing
 * the fields and detaching the four listeners.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class LoanIdCardActivity_ViewBinding implements Unbinder {
  private LoanIdCardActivity target;

  private View btnNextStepView;
  private View btnFrontView;
  private View btnBackView;
  private View btnHandView;

  public LoanIdCardActivity_ViewBinding(LoanIdCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view has
    // another type.
    target.commonActionBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    target.img_idcard_zheng = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_idcard_zheng, "field 'img_idcard_zheng'", ImageView.class);
    target.img_idcard_fan = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_idcard_fan, "field 'img_idcard_fan'", ImageView.class);
    target.img_idcard_hand = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_idcard_hand, "field 'img_idcard_hand'", ImageView.class);
    btnNextStepView = butterknife.internal.Utils.findRequiredView(source, R.id.btn_next_step, "method 'nextStep'");
    // Each listener is given both the binding and the target activity.
    btnNextStepView.setOnClickListener(new LoanIdCardNextStepClick(this, target));

    btnFrontView =  butterknife.internal.Utils.findRequiredView(source, R.id.btn_idcard_zheng, "method 'onClick'");
    btnFrontView.setOnClickListener(new LoanIdCardFirstClick(this, target));

    btnBackView = butterknife.internal.Utils.findRequiredView(source, R.id.btn_idcard_fan, "method 'onClick'");
    btnBackView.setOnClickListener(new LoanIdCardSecondClick(this, target));

    btnHandView =  butterknife.internal.Utils.findRequiredView(source, R.id.btn_idcard_hand, "method 'onClick'");
    btnHandView.setOnClickListener(new LoanIdCardThirdClick(this, target));
  }

  @Override
  public void unbind() {
    LoanIdCardActivity target = this.target;
    // A second unbind call throws here, because target is nulled right below before anything else
    // is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.commonActionBar = null;
    target.img_idcard_zheng = null;
    target.img_idcard_fan = null;
    target.img_idcard_hand = null;

    // Detaching the listeners means the views no longer hold objects that refer to the binding and
    // the activity.
    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
    btnFrontView.setOnClickListener(null);
    btnFrontView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnHandView.setOnClickListener(null);
    btnHandView = null;
  }
}
