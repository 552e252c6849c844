/*
 * Connects LoanOperatorServiceVerifyActivity to its layout. The action bar, both text inputs, the
 * confirm button and the agreement checkbox are looked up by id into the activity's fields. The
 * confirm and forgot-password views get click listeners, and the checkbox gets a checked-change
 * listener. Every listener is given both this binding and the activity. unbind clears the fields
 * and removes all three listeners.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.CommonActionBar;

public class LoanOperatorServiceVerifyActivity_ViewBinding implements Unbinder {
  private LoanOperatorServiceVerifyActivity target;

  private View btnPasswordForgetView, btnConfirmView, btnLoanCheckView;

  public LoanOperatorServiceVerifyActivity_ViewBinding(LoanOperatorServiceVerifyActivity target, View source) {
    this.target = target;

    target.actionbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionbar'", CommonActionBar.class);
    target.etPhoneNo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_phone_no, "field 'etPhoneNo'", EditText.class);
    target.etServerPwd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_server_pwd, "field 'etServerPwd'", EditText.class);

    // One lookup serves both the typed field and the listener. castView throws with the quoted
    // description if the view is not a Button.
    btnConfirmView = butterknife.internal.Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onBtnConfirmClicked'");
    target.btnConfirm = butterknife.internal.Utils.castView(btnConfirmView, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView.setOnClickListener(new LoanOperatorServiceConfirmClick(this, target));

    btnLoanCheckView = butterknife.internal.Utils.findRequiredView(source, R.id.btn_loan_check, "field 'btnLoanCheck' and method 'onAgreementChanged'");
    // The checkbox reuses the view found above. Its listener is set through a CompoundButton cast
    // because it reacts to checked changes rather than clicks.
    target.btnLoanCheck = butterknife.internal.Utils.castView(btnLoanCheckView, R.id.btn_loan_check, "field 'btnLoanCheck'", CheckBox.class);
    ((CompoundButton) btnLoanCheckView).setOnCheckedChangeListener(new LoanOperatorServiceAgreementListener(this, target));
    // This button only gets a listener; the activity has no field for it.
    btnPasswordForgetView = butterknife.internal.Utils.findRequiredView(source, R.id.btn_password_forget, "method 'onBtnPasswordForgetClicked'");
    btnPasswordForgetView.setOnClickListener(new LoanOperatorServicePasswordForgetClick(this, target));

  }

  @Override
  public void unbind() {
    LoanOperatorServiceVerifyActivity target = this.target;
    // A second unbind throws here, because target is cleared before the rest.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    target.actionbar = null;
    target.etPhoneNo = null;
    target.etServerPwd = null;
    target.btnConfirm = null;
    target.btnLoanCheck = null;
    // Each listener attached in the constructor is removed here, the checkbox's through the same
    // CompoundButton cast.
    btnPasswordForgetView.setOnClickListener(null);
    btnPasswordForgetView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    ((CompoundButton) btnLoanCheckView).setOnCheckedChangeListener(null);
    btnLoanCheckView = null;

  }
}
