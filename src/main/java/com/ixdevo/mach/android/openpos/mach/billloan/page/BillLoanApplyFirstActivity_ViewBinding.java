/*
 * Wires BillLoanApplyFirstActivity's view fields and click handlers to the inflated layout. Each
 * clickable id is looked up once, cast into its activity field where one exists, and kept in this
 * binding so unbind can detach its listener. btn_start_apply gets a listener but has no field.
 * Every listener is built with both this binding and the activity.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanApplyFirstActivity_ViewBinding implements Unbinder
{
    private BillLoanApplyFirstActivity target;

    private View creditAccountButton;
    private View totalDueButton;
    private View instructionButton;
    private View startApplyButton;

    /**
     * Here the activity arrives as source and the root view as view, the opposite naming to the
     * other bindings.
     */
    public BillLoanApplyFirstActivity_ViewBinding(BillLoanApplyFirstActivity source, View view)
    {
        this.target = source;

        source.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", TopBar.class);
        source.etDueMoney = Utils.findRequiredViewAsType(view, R.id.et_due_money, "field 'etDueMoney'", EditText.class);

        // findRequiredView throws if the id is absent; the description string names both the field
        // and the method for that error.
        View creditAccountView = Utils.findRequiredView(view, R.id.tv_due_credit_account, "field 'tvDueCreditAccount' and method 'selectCreditCard'");
        source.tvDueCreditAccount = Utils.castView(creditAccountView, R.id.tv_due_credit_account, "field 'tvDueCreditAccount'", TextView.class);
        creditAccountButton = creditAccountView;
        creditAccountButton.setOnClickListener(new SelectCreditCardClickListener(this, source));

        // This local shares the field's name, so the field is assigned through this.
        View totalDueButton = Utils.findRequiredView(view, R.id.tv_need_total_due_money, "field 'tvNeedTotalDueMoney' and method 'needTotalDueMoney'");
        source.tvNeedTotalDueMoney = Utils.castView(totalDueButton, R.id.tv_need_total_due_money, "field 'tvNeedTotalDueMoney'", TextView.class);
        this.totalDueButton = totalDueButton;
        this.totalDueButton.setOnClickListener(new TotalDueClickListener(this, source));

        View instructionButton = Utils.findRequiredView(view, R.id.tv_bl_instruction, "field 'tvBLInstruction' and method 'billLoanCostInstruction'");
        source.tvBLInstruction = Utils.castView(instructionButton, R.id.tv_bl_instruction, "field 'tvBLInstruction'", TextView.class);
        this.instructionButton = instructionButton;
        this.instructionButton.setOnClickListener(new CostInstructionClickListener(this, source));

        // Only a listener is attached here; the activity has no field for this button.
        this.startApplyButton = Utils.findRequiredView(view, R.id.btn_start_apply, "method 'startApply'");
        this.startApplyButton.setOnClickListener(new StartApplyClickListener(this, source));
    }

    @Override
    public void unbind()
    {
        BillLoanApplyFirstActivity target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.etDueMoney = null;
        target.tvDueCreditAccount = null;
        target.tvNeedTotalDueMoney = null;
        target.tvBLInstruction = null;

        // Removing each listener drops its references to the activity and this binding before the
        // stored view is released.
        this.creditAccountButton.setOnClickListener(null);
        this.creditAccountButton = null;
        this.totalDueButton.setOnClickListener(null);
        this.totalDueButton = null;
        this.instructionButton.setOnClickListener(null);
        this.instructionButton = null;
        this.startApplyButton.setOnClickListener(null);
        this.startApplyButton = null;
    }
}
