/*
 * Connects LoanLinkmanActivity to its layout. The action bar, the three text inputs and the
 * relationship label are looked up by id into the activity's fields. The next-step button and the
 * relationship row each get a listener object built from this binding and the activity. unbind
 * clears those fields and detaches both listeners.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class LoanLinkmanActivity_ViewBinding implements Unbinder {
  private LoanLinkmanActivity target;

  private View btnNextStepView;
  private View relationshipView;

  public LoanLinkmanActivity_ViewBinding(LoanLinkmanActivity target, View source) {
    this.target = target;

    target.commonActionBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'commonActionBar'", CommonActionBar.class);
    target.edt_contacts_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_contacts_name, "field 'edt_contacts_name'", EditText.class);
    target.edt_linkman_idcard = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_linkman_idcard, "field 'edt_linkman_idcard'", EditText.class);
    target.tv_contacts_type = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_contacts_type, "field 'tv_contacts_type'", TextView.class);
    target.edt_contacts_phone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edt_contacts_phone, "field 'edt_contacts_phone'", EditText.class);
    // If btn_next_step is missing, the quoted text names the method in the exception.
    btnNextStepView = butterknife.internal.Utils.findRequiredView(source, R.id.btn_next_step, "method 'nextStep'");
    btnNextStepView.setOnClickListener(new LoanLinkmanNextStepClick(this, target));

    // The listener goes on the lin_linkman_relationship row, not on the tv_contacts_type label
    // inside it.
    relationshipView =  butterknife.internal.Utils.findRequiredView(source, R.id.lin_linkman_relationship, "method 'chooseRelationship'");
    relationshipView.setOnClickListener(new LoanLinkmanRelationshipClick(this, target));
  }

  @Override
  public void unbind() {
    LoanLinkmanActivity target = this.target;
    // Because target is nulled before anything else is cleared, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.commonActionBar = null;
    target.edt_contacts_name = null;
    target.edt_linkman_idcard = null;
    target.tv_contacts_type = null;
    target.edt_contacts_phone = null;

    btnNextStepView.setOnClickListener(null);
    btnNextStepView = null;
    // Both listeners set in the constructor are removed before the view references are dropped.
    relationshipView.setOnClickListener(null);
    relationshipView = null;
  }
}
