/*
 * Handles the choice-dialog outcome for card transfer. A result opens the card transfer entry
 * screen and then records a click_trans_money analytics event, while an error only shows its
 * message as a plain toast. The result object is not inspected.
 */
package com.ixdevo.mach.android.openpos;

import android.content.Context;
import android.content.Intent;

import com.ixdevo.mach.android.openpos.application.ChooseDialogHelper;
import com.ixdevo.mach.android.openpos.application.InputCardTransferInfoActivity;
import com.ixdevo.mach.android.util.AnalyticsReporter;
import com.ixdevo.mach.android.util.MessageUtils;

class CardTransferClickCallback implements ChooseDialogHelper.ChooseCallback {

    final AppNavigator outer;
    final Context context;

    CardTransferClickCallback(AppNavigator outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void onResult(Object result) {
        Intent intent = new Intent();
        intent.setClass(context, InputCardTransferInfoActivity.class);
        AppNavigator.launch(context, intent);
        // Tracked after the launch call, so the event is recorded once per accepted choice.
        AnalyticsReporter.trackEvent(context, "click_trans_money");
    }

    @Override
    public void onError(String msg) {
        MessageUtils.showPlainToast(context, msg);
    }
}
