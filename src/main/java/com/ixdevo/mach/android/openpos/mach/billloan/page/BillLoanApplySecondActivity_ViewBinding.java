/*
 * Binds the top bar and both contact inputs of BillLoanApplySecondActivity, and attaches a click
 * listener to the next-step button. That button has no activity field and is held here only so
 * unbind can detach its listener.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanApplySecondActivity_ViewBinding implements Unbinder
{
    private BillLoanApplySecondActivity target;

    private View applyNextStepButton;

    public BillLoanApplySecondActivity_ViewBinding(BillLoanApplySecondActivity target, View source)
    {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
        target.etContactName = Utils.findRequiredViewAsType(source, R.id.et_contact_name, "field 'etContactName'", EditText.class);
        target.etContactMobile = Utils.findRequiredViewAsType(source, R.id.et_contact_mobile, "field 'etContactMobile'", EditText.class);

        applyNextStepButton = Utils.findRequiredView(source, R.id.btn_apply_next_step, "method 'applyLoanNextStep'");
        // The listener receives both this binding and the activity.
        applyNextStepButton.setOnClickListener(new BillLoanApplySecondBindingClickListener(this, target));
    }

    @Override
    public void unbind()
    {
        BillLoanApplySecondActivity target = this.target;
        // A repeated unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.etContactName = null;
        target.etContactMobile = null;

        // Removing the listener drops its references to the activity before the stored view is
        // cleared.
        this.applyNextStepButton.setOnClickListener(null);
        this.applyNextStepButton = null;
    }
}
