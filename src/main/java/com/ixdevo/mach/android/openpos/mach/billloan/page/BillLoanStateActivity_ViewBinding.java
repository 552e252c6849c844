/*
 * ButterKnife view binding for BillLoanStateActivity. The constructor resolves every required view
 * from the source by id, casts it where the field has a specific type and writes it into the
 * activity's fields. It then attaches click listeners to four views: the start-repay and complete
 * buttons and the two amount explanation views. unbind clears the activity fields and detaches
 * those listeners, and it may run only once per binding. The four clickable views are held here
 * for that detach step.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanStateActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null afterwards marks the binding as cleared.
     */
    private BillLoanStateActivity target;

    /**
     * Every lookup is required: a missing id throws an IllegalStateException whose message
     * includes the quoted description, such as field 'topBar', so the first absent view in this
     * order stops the binding.
     */
    public BillLoanStateActivity_ViewBinding(BillLoanStateActivity target, View source) {
        this.target = target;
        // These assignments write directly into package-visible fields of the activity, which is
        // why the binding sits in the same package.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
        target.ivBlApplyLoanSuc = Utils.findRequiredViewAsType(source, R.id.iv_bl_apply_loan_suc, "field 'ivBlApplyLoanSuc'", ImageView.class);
        // Looked up without a type, so the field receives a plain View with no cast check.
        target.vBlReypayLoadByLeshuaInfo = Utils.findRequiredView(source, R.id.ll_bl_repay_load_by_leshua_info, "field 'vBlReypayLoadByLeshuaInfo'");
        target.tvOrderInfoStateTip = Utils.findRequiredViewAsType(source, R.id.tv_order_info_state_tip, "field 'tvOrderInfoStateTip'", TextView.class);
        target.tvOrderInfoRepayState = Utils.findRequiredViewAsType(source, R.id.tv_order_info_repay_state, "field 'tvOrderInfoRepayState'", TextView.class);
        target.tvOrderInfoRepayStateTip1 = Utils.findRequiredViewAsType(source, R.id.tv_order_info_repay_state_tip1, "field 'tvOrderInfoRepayStateTip1'", TextView.class);
        // These two ids, need_repay_amount_value and repaid_amount_value, differ from the field
        // names; a layout rename must follow the ids, not the fields.
        target.tvRepayAmount = Utils.findRequiredViewAsType(source, R.id.tv_need_repay_amount_value, "field 'tvRepayAmount'", TextView.class);
        target.tvRepaidAmount = Utils.findRequiredViewAsType(source, R.id.tv_repaid_amount_value, "field 'tvRepaidAmount'", TextView.class);
        // Each state group binds two ImageViews followed by four TextViews; the apply group starts
        // here.
        target.ivBlApplyStatelogo = Utils.findRequiredViewAsType(source, R.id.iv_bl_apply_state, "field 'ivBlApplyStatelogo'", ImageView.class);
        target.ivBlApplyStateCom = Utils.findRequiredViewAsType(source, R.id.iv_bl_apply_com, "field 'ivBlApplyStateCom'", ImageView.class);
        target.tvBlApplyLoanInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_apply_loan_info1, "field 'tvBlApplyLoanInfo1'", TextView.class);
        target.tvBlApplyLoanInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_apply_loan_info2, "field 'tvBlApplyLoanInfo2'", TextView.class);
        target.tvBlApplyLoanInfo3 = Utils.findRequiredViewAsType(source, R.id.tv_apply_loan_info3, "field 'tvBlApplyLoanInfo3'", TextView.class);
        target.tvBlApplyLoanStateTip = Utils.findRequiredViewAsType(source, R.id.tv_apply_loan_state_tip1, "field 'tvBlApplyLoanStateTip'", TextView.class);
        target.ivBlRepayStatelogo = Utils.findRequiredViewAsType(source, R.id.iv_bl_repay_state, "field 'ivBlRepayStatelogo'", ImageView.class);
        target.ivBlRepayStateCom = Utils.findRequiredViewAsType(source, R.id.iv_bl_repay_com, "field 'ivBlRepayStateCom'", ImageView.class);
        target.tvBlRepayLoanInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_repay_loan_info1, "field 'tvBlRepayLoanInfo1'", TextView.class);
        target.tvBlRepayLoanInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_repay_loan_info2, "field 'tvBlRepayLoanInfo2'", TextView.class);
        target.tvBlRepayLoanInfo3 = Utils.findRequiredViewAsType(source, R.id.tv_repay_loan_info3, "field 'tvBlRepayLoanInfo3'", TextView.class);
        target.tvBlRepayLoanStateTip = Utils.findRequiredViewAsType(source, R.id.tv_repay_loan_state_tip1, "field 'tvBlRepayLoanStateTip'", TextView.class);
        // Same shape as the two groups above: two ImageViews, then four TextViews.
        target.ivBlRepayLeshuaStatelogo = Utils.findRequiredViewAsType(source, R.id.iv_bl_repay_leshua_state, "field 'ivBlRepayLeshuaStatelogo'", ImageView.class);
        target.ivBlRepayLeshuaStateCom = Utils.findRequiredViewAsType(source, R.id.iv_bl_repay_leshua_com, "field 'ivBlRepayLeshuaStateCom'", ImageView.class);
        target.tvBlRepayLeshuaInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_repay_to_leshua_info1, "field 'tvBlRepayLeshuaInfo1'", TextView.class);
        target.tvBlRepayLeshuaInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_repay_to_leshua_info2, "field 'tvBlRepayLeshuaInfo2'", TextView.class);
        target.tvBlRepayLeshuaInfo3 = Utils.findRequiredViewAsType(source, R.id.tv_repay_to_leshua_info3, "field 'tvBlRepayLeshuaInfo3'", TextView.class);
        target.tvBlRepayLeshuaStateTip = Utils.findRequiredViewAsType(source, R.id.tv_bl_repay_leshua_state_tip1, "field 'tvBlRepayLeshuaStateTip'", TextView.class);
        // Found once, then cast to Button for the field and also kept as startRepayView, so the
        // same instance gets the listener and is cleared later.
        View startRepayButton = Utils.findRequiredView(source, R.id.btn_start_hand_repay_loan,
                "field 'btnStartHandRepayLoan' and method 'startHandRepayLoan'");
        target.btnStartHandRepayLoan = Utils.castView(startRepayButton, R.id.btn_start_hand_repay_loan,
                "field 'btnStartHandRepayLoan'", Button.class);
        this.startRepayView = startRepayButton;
        this.startRepayView.setOnClickListener(new BillLoanStateHandRepayClick(this, target));
        // Same pattern as the start-repay button: one lookup serves the field, the cast check and
        // the listener.
        View completeButton = Utils.findRequiredView(source, R.id.btn_state_complete,
                "field 'btnStateComplete' and method 'stateComplete'");
        target.btnStateComplete = Utils.castView(completeButton, R.id.btn_state_complete, "field 'btnStateComplete'",
                Button.class);
        this.completeView = completeButton;
        this.completeView.setOnClickListener(new BillLoanStateCompleteClick(this, target));
        // These two views are bound only for their clicks; the activity has no fields for them, so
        // this binding holds the only references.
        this.repayAmountIntrView = Utils.findRequiredView(source, R.id.tv_order_info_need_repay_intr, "method 'repayAmountIntr'");
        this.repayAmountIntrView.setOnClickListener(new RepayAmountIntrClickListener(this, target));
        this.repaidAmountIntrView = Utils.findRequiredView(source, R.id.tv_order_info_repaid_amount, "method 'repaidAmountIntr'");
        this.repaidAmountIntrView.setOnClickListener(new RepaidAmountIntrClickListener(this, target));
    }

    /**
     * Throws if called twice; otherwise it clears the fields in the same grouping as the
     * constructor.
     */
    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            BillLoanStateActivity target = this.target;
            // The local copy keeps the activity reachable so its fields can be cleared after the
            // binding's own reference is dropped.
            this.target = null;
            target.topBar = null;
            target.ivBlApplyLoanSuc = null;
            target.vBlReypayLoadByLeshuaInfo = null;
            target.tvOrderInfoStateTip = null;
            target.tvOrderInfoRepayState = null;
            target.tvOrderInfoRepayStateTip1 = null;
            target.tvRepayAmount = null;
            target.tvRepaidAmount = null;
            target.ivBlApplyStatelogo = null;
            target.ivBlApplyStateCom = null;
            target.tvBlApplyLoanInfo1 = null;
            target.tvBlApplyLoanInfo2 = null;
            target.tvBlApplyLoanInfo3 = null;
            target.tvBlApplyLoanStateTip = null;
            target.ivBlRepayStatelogo = null;
            target.ivBlRepayStateCom = null;
            target.tvBlRepayLoanInfo1 = null;
            target.tvBlRepayLoanInfo2 = null;
            target.tvBlRepayLoanInfo3 = null;
            target.tvBlRepayLoanStateTip = null;
            target.ivBlRepayLeshuaStatelogo = null;
            target.ivBlRepayLeshuaStateCom = null;
            target.tvBlRepayLeshuaInfo1 = null;
            target.tvBlRepayLeshuaInfo2 = null;
            target.tvBlRepayLeshuaInfo3 = null;
            target.tvBlRepayLeshuaStateTip = null;
            // Only these two cleared fields also have listeners; those listeners are removed below
            // through the views held here.
            target.btnStartHandRepayLoan = null;
            target.btnStateComplete = null;
            // Listeners are detached before the view references are dropped, so the views no
            // longer call into the activity after unbind.
            this.startRepayView.setOnClickListener(null);
            this.startRepayView = null;
            this.completeView.setOnClickListener(null);
            this.completeView = null;
            this.repayAmountIntrView.setOnClickListener(null);
            this.repayAmountIntrView = null;
            this.repaidAmountIntrView.setOnClickListener(null);
            this.repaidAmountIntrView = null;
        }
    }

    /**
     * Set in the constructor and used only by unbind, which sets each back to null.
     */
    private View startRepayView;
    private View completeView;
    private View repayAmountIntrView;
    private View repaidAmountIntrView;
}
