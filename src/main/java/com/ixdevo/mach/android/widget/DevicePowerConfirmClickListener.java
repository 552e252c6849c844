/*
 * Reports the confirm button to the power dialog's handler: message 1 when the read checkbox
 * exists and is checked, otherwise 3. With no handler nothing is sent, and the dialog stays open.
 */
package com.ixdevo.mach.android.widget;

import android.os.Message;
import android.view.View;

class DevicePowerConfirmClickListener implements View.OnClickListener {

	final DevicePowerConfirmDialog dialog;
	
	DevicePowerConfirmClickListener(DevicePowerConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (this.dialog.handler != null && this.dialog.readCheckBox != null && this.dialog.readCheckBox.isChecked()) {
			Message message = new Message();
			message.what = 1;
			this.dialog.handler.sendMessage(message);
		} else if (this.dialog.handler != null) {
			Message message = new Message();
			message.what = 3;
			this.dialog.handler.sendMessage(message);
		}
	}
}
