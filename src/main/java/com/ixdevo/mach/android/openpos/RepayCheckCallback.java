/*
 * First step of a two-dialog flow. When this choice dialog yields a result, the same
 * ChooseDialogHelper shows a second dialog, and that dialog's outcome goes to a
 * CreditRepayClickCallback that reads this object's context. Errors at this step only show a
 * toast.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Context;

import com.ixdevo.mach.android.openpos.application.ChooseDialogHelper;
import com.ixdevo.mach.android.util.MessageUtils;

class RepayCheckCallback implements ChooseDialogHelper.ChooseCallback {

    final AppNavigator outer;
    final ChooseDialogHelper chooser;
    final Context context;

    RepayCheckCallback(AppNavigator outer, ChooseDialogHelper chooser, Context context) {
        this.outer = outer;
        this.chooser = chooser;
        this.context = context;
    }

    @Override
    public void onResult(Object result) {
        chooser.showChooseDialog(context, new CreditRepayClickCallback(this));
    }

    @Override
    public void onError(String msg) {
        MessageUtils.showPlainToast(context, msg);
    }
}
