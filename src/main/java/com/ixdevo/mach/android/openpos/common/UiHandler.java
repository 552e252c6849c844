/*
 * Lights one of three progress icons on the card-reading activity and dims the other two, choosing
 * which from the what field of each message.
 */
package com.ixdevo.mach.android.openpos.common;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.mach.android.openpos.R;

/**
 * Moves the "reading" indicator: what is the index (0 to 2) of the icon to light.
 */
class UiHandler extends Handler {
    final CommonReadCardActivity activity;

    UiHandler(CommonReadCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any counter works as what: 7 gives 7 % 3 = 1, so only icon 1 lights. A negative what
        // gives a negative remainder, and then all three are dimmed.
        int step = msg.what % 3;
        activity.progressIcon0.setImageResource(step == 0 ? R.drawable.read_card_progress_on : R.drawable.read_card_progress_off);
        activity.progressIcon1.setImageResource(step == 1 ? R.drawable.read_card_progress_on : R.drawable.read_card_progress_off);
        activity.progressIcon2.setImageResource(step == 2 ? R.drawable.read_card_progress_on : R.drawable.read_card_progress_off);
    }
}
