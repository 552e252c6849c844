/*
 * Dismisses the choose dialog and, if it has a handler, sends it message 3 with no payload.
 */
package com.ixdevo.mach.android.widget;

import android.os.Message;
import android.view.View;

class ChooseItemClickListener implements View.OnClickListener {

	final CommonChooseDialog dialog;
	
	ChooseItemClickListener(CommonChooseDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.handler != null) {
			Message message = new Message();
			message.what = 3;
			dialog.handler.sendMessage(message);
		}
	}
}
