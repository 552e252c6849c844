/*
 * Reports the back key to the power dialog's handler: message 4 when the read checkbox exists and
 * is checked, otherwise 5.
 */
package com.ixdevo.mach.android.widget;

import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;

class DevicePowerKeyListener implements DialogInterface.OnKeyListener {

	final DevicePowerConfirmDialog dialog;
	
	DevicePowerKeyListener(DevicePowerConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the key-down half of a back press counts, so one press sends one message.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (this.dialog.handler != null && this.dialog.readCheckBox != null && this.dialog.readCheckBox.isChecked()) {
				Message message = new Message();
				message.what = 4;
				this.dialog.handler.sendMessage(message);
			} else if (this.dialog.handler != null) {
				Message message = new Message();
				message.what = 5;
				this.dialog.handler.sendMessage(message);
			}
		}
		// Returning false leaves the key unconsumed, so the dialog's default back handling still
		// runs after the message is sent.
		return false;
	}
}
