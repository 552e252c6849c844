/*
 * On a tap in the device list, reads the row's MachBindDevieItem from the adapter at the tapped
 * position and passes that item's pinpad ID to the activity's confirmUnbind.
 */
package com.ixdevo.mach.android.openpos.systemSet;

import android.view.View;
import android.widget.AdapterView;

import com.ixdevo.mach.android.openpos.bean.MachBindDevieItem;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceTraditonPOSActivity activity;

    DeviceItemClickListener(DeviceTraditonPOSActivity deviceTraditonPOSActivity) {
        this.activity = deviceTraditonPOSActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {

        MachBindDevieItem item = (MachBindDevieItem) adapterview.getItemAtPosition(i);

        activity.confirmUnbind(item.getPinpad_id());

    }

}
