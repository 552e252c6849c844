/*
 * ButterKnife view binding for BillLoanInputCodeActivity. The constructor looks up each view by
 * id, stores it in the activity's fields and attaches click listeners to the send-code and next
 * views. unbind reverses this, and it can run only once. The two clickable views are kept here so
 * their listeners can be removed on unbind.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.page;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.widget.topBar.TopBar;

public class BillLoanInputCodeActivity_ViewBinding implements Unbinder {

    private BillLoanInputCodeActivity target;

    public BillLoanInputCodeActivity_ViewBinding(BillLoanInputCodeActivity target, View source) {
        this.target = target;
        // A missing id makes ButterKnife throw an IllegalStateException that names the field, so a
        // layout that drops a view fails when binding runs.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
        target.tvRepayInfo = Utils.findRequiredViewAsType(source, R.id.tv_repay_info, "field 'tvRepayInfo'", TextView.class);
        View sendCodeButton = Utils.findRequiredView(source, R.id.tv_send_verify_code,
                "field 'tvSendVerifyCode' and method 'tvSendVerifyCode'");
        // castView checks that the view found above is a TextView, reusing that lookup instead of
        // searching a second time.
        target.tvSendVerifyCode = Utils.castView(sendCodeButton, R.id.tv_send_verify_code, "field 'tvSendVerifyCode'",
                TextView.class);
        this.sendCodeView = sendCodeButton;
        this.sendCodeView.setOnClickListener(new BillLoanInputCodeSendClick(this, target));
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        View nextButton = Utils.findRequiredView(source, R.id.btn_repay_loan_next,
                "field 'btnRepayLoanNext' and method 'verifyCode'");
        target.btnRepayLoanNext = Utils.castView(nextButton, R.id.btn_repay_loan_next, "field 'btnRepayLoanNext'",
                Button.class);
        this.nextView = nextButton;
        this.nextView.setOnClickListener(new BillLoanInputCodeVerifyClick(this, target));
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first call.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            BillLoanInputCodeActivity target = this.target;
            // target is nulled before the fields, so this binding is marked as cleared first.
            this.target = null;
            target.topBar = null;
            target.tvRepayInfo = null;
            target.tvSendVerifyCode = null;
            target.etCode = null;
            target.btnRepayLoanNext = null;
            this.sendCodeView.setOnClickListener(null);
            this.sendCodeView = null;
            this.nextView.setOnClickListener(null);
            this.nextView = null;
        }
    }

    private View sendCodeView;
    private View nextView;
}
