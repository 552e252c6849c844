/*
 * Reports the alternate button to the power dialog's handler: message 0 when the read checkbox
 * exists and is checked, otherwise 2. With no handler nothing is sent, and the dialog is not
 * dismissed here.
 */
package com.ixdevo.mach.android.widget;

import android.os.Message;
import android.view.View;

class DevicePowerAltClickListener implements View.OnClickListener {

	final DevicePowerConfirmDialog dialog;
	
	DevicePowerAltClickListener(DevicePowerConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (this.dialog.handler != null && this.dialog.readCheckBox != null && this.dialog.readCheckBox.isChecked()) {
			Message message = new Message();
			message.what = 0;
			this.dialog.handler.sendMessage(message);
		} else if (this.dialog.handler != null) {
			Message message = new Message();
			message.what = 2;
			this.dialog.handler.sendMessage(message);
		}
	}
}
