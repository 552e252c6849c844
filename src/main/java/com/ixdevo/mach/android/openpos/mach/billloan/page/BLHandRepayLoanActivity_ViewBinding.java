/*
 * Connects the hand-repay activity's fields and click handlers to its layout. The constructor
 * finds seven views by id, fails when any of them is missing, and puts click listeners on the next
 * button and on both bind-card views. It keeps those three clickable views so that unbind can
 * detach their listeners later. unbind clears the target's fields first, then removes the
 * listeners and drops the saved views, and it returns early when the binding has already been
 * released.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

/**
 * 通过-》找到手工还款绑定辅助类。
 */
public class BLHandRepayLoanActivity_ViewBinding implements Unbinder {
    private BLHandRepayLoanActivity target;

    private View viewRepayLoanNext;
    private View viewBindCreditCardLayout;
    private View viewBindCreditCardText;

    public BLHandRepayLoanActivity_ViewBinding(BLHandRepayLoanActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
        target.ivBankCardLogo = Utils.findRequiredViewAsType(source, R.id.iv_bankcard_logo, "field 'ivBankCardLogo'", ImageView.class);
        target.tvBankCardName = Utils.findRequiredViewAsType(source, R.id.tv_bankcard_name, "field 'tvBankCardName'", TextView.class);
        target.tvBankCardType = Utils.findRequiredViewAsType(source, R.id.tv_bankcard_type, "field 'tvBankCardType'", TextView.class);
        target.tvBankCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_bankcard_number, "field 'tvBankCardNumber'", TextView.class);
        target.etDueMoney = Utils.findRequiredViewAsType(source, R.id.et_due_money, "field 'etDueMoney'", EditText.class);

        View view;
        // One lookup serves both the field and the click handler, and the description names both
        // so that a missing view reports both uses.
        view = Utils.findRequiredView(source, R.id.btn_repay_loan_next, "field 'btnRepayLoanNext' and method 'startRepayLoanNext'");
        target.btnRepayLoanNext = Utils.castView(view, R.id.btn_repay_loan_next, "field 'btnRepayLoanNext'", Button.class);
        this.viewRepayLoanNext = view;
        // The listener holds both the binding and the target, which is why unbind must remove it.
        view.setOnClickListener(new RepayNextClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.ll_bind_credit_card, "method 'addBankCard'");
        this.viewBindCreditCardLayout = view;
        // The row layout and the text view each get their own listener instance.
        view.setOnClickListener(new AddBankCardClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.tv_bind_credit_card, "method 'addBankCard'");
        this.viewBindCreditCardText = view;
        view.setOnClickListener(new AddBankCardViewListener(this, target));
    }

    @Override
    public void unbind() {
        if (target == null) {
            return;
        }
        target.topBar = null;
        target.ivBankCardLogo = null;
        target.tvBankCardName = null;
        target.tvBankCardType = null;
        target.tvBankCardNumber = null;
        target.etDueMoney = null;
        target.btnRepayLoanNext = null;
        // Clearing target first does not affect the detaching below, which uses the saved views
        // rather than the target.
        target = null;

        viewRepayLoanNext.setOnClickListener(null);
        viewRepayLoanNext = null;
        viewBindCreditCardLayout.setOnClickListener(null);
        viewBindCreditCardLayout = null;
        viewBindCreditCardText.setOnClickListener(null);
        viewBindCreditCardText = null;
    }

}
