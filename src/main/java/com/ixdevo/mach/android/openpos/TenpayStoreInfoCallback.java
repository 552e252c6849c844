/*
 * Choice-dialog callback that, on any result, opens the Tenpay store information entry screen
 * through AppNavigator.launch and ignores the result value; on error it shows the message as a
 * plain toast.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Context;
import android.content.Intent;

import com.ixdevo.mach.android.openpos.application.ChooseDialogHelper;
import com.ixdevo.mach.android.openpos.application.InputTenpayStoreInfoActivity;
import com.ixdevo.mach.android.util.MessageUtils;

class TenpayStoreInfoCallback implements ChooseDialogHelper.ChooseCallback {

    final AppNavigator outer;
    final Context context;

    TenpayStoreInfoCallback(AppNavigator outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onResult(Object result) {
        // No extras are added, so the entry screen starts without data from the dialog.
        Intent intent = new Intent();
        intent.setClass(context, InputTenpayStoreInfoActivity.class);
        AppNavigator.launch(context, intent);
    }

    @Override
    public void onError(String msg) {
        MessageUtils.showPlainToast(context, msg);
    }
}
