/*
 * Serves as the choice-dialog callback that opens the screen for entering Alipay code store
 * information on any result, ignoring the result value itself; an error only shows its message as
 * a plain toast.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Context;
import android.content.Intent;

import com.ixdevo.mach.android.openpos.application.ChooseDialogHelper;
import com.ixdevo.mach.android.openpos.application.InputAlipayCodeStoreInfoActivity;
import com.ixdevo.mach.android.util.MessageUtils;

class AlipayCodeStoreInfoCallback implements ChooseDialogHelper.ChooseCallback {

    final AppNavigator outer;
    final Context context;

    AlipayCodeStoreInfoCallback(AppNavigator outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onResult(Object result) {
        // An explicit intent naming the target class, with no extras, so the entry screen starts
        // without data from the dialog.
        Intent intent = new Intent();
        intent.setClass(context, InputAlipayCodeStoreInfoActivity.class);
        AppNavigator.launch(context, intent);
    }

    @Override
    public void onError(String msg) {
        MessageUtils.showPlainToast(context, msg);
    }
}
