/*
 * Handles taps in the bottom branch list dialog for LoanBankCardActivity. A picked row's branch
 * code and name are written into the activity's fields, and the name is shown in its bank detail
 * text view. The right button does nothing.
 */
package com.ixdevo.mach.android.openpos.mach.personalloan.page;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.openpos.mach.personalloan.bean.BranchBankBean;
import com.ixdevo.mach.android.widget.chooseDialog.CustomListBottomDialog;

import java.util.ArrayList;

class BranchPickListener extends CustomListBottomDialog.EmptyBottomListListener {

    final LoanBankCardActivity activity;
    final ArrayList list;

    BranchPickListener(LoanBankCardActivity activity, ArrayList list)
    {
        super();
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onItemClick(View v, int position, Object o) {
        // The list must line up with the dialog's rows and hold BranchBankBean items. A null entry
        // is skipped and leaves the previous branch selection in place.
        BranchBankBean bean = (BranchBankBean) list.get(position);
        if (bean != null) {
            this.activity.branchCode = bean.getBranch_code();
            this.activity.branchName = bean.getBranch_name();
            this.activity.tv_bankcard_bank_detial.setText(this.activity.branchName);
            this.activity.tv_bankcard_bank_detial.setTextColor(ContextCompat.getColor(this.activity.context, R.color.text_color));
        }
    }

}
