/*
 * Dismisses the choose dialog, then sends message 0 to its handler with the entered text as obj.
 */
package com.ixdevo.mach.android.widget;

import android.os.Message;
import android.view.View;

/**
 * 重写确定点击事件
 *
 */
class ChooseConfirmClickListener implements View.OnClickListener {
	final CommonChooseDialog dialog;
	
	ChooseConfirmClickListener(CommonChooseDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.handler != null) {
			Message message = new Message();
			message.what = 0;
			if (dialog.editText != null) {
				// The text is trimmed and every space is removed, e.g. " 12 34 " becomes "1234".
				// If there is no editText, obj stays null.
				message.obj = dialog.editText.getText().toString().trim().replace(" ", "");
			}
			dialog.handler.sendMessage(message);
		}
	}
}
