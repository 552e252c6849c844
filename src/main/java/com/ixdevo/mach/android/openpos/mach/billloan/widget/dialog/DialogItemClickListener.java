/*
 * Handles row taps in BLCustomListDialog. With no listener set, a tap just dismisses the dialog.
 * Otherwise it fetches the tapped item from the adapter, reports it through onItemSelected with
 * its position, and then dismisses.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.widget.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.pay.PayChannel;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

    final BLCustomListDialog dialog;

    DialogItemClickListener(BLCustomListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.clickListener != null) {
            Object item = parent.getItemAtPosition(position);

            // A PayChannel row that is not open, or not within its limit, is ignored. The early
            // return means no callback fires and the dialog stays open.
            if (item instanceof PayChannel) {
                PayChannel payChannel = (PayChannel) item;
                if (!payChannel.channelOpen || !payChannel.withinLimit) {
                    return;
                }
            }

            dialog.clickListener.onItemSelected(view, position, item);

            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }
}
