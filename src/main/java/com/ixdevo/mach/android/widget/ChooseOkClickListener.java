/*
 * Click handler for a CommonChooseDialog's first button. The dialog is dismissed before the what 1
 * message is sent through it.
 */
package com.ixdevo.mach.android.widget;

import android.os.Message;
import android.view.View;

/**
 * 第一个按钮：关闭对话框，发 what=1
 */
class ChooseOkClickListener implements View.OnClickListener {

	final CommonChooseDialog dialog;

	ChooseOkClickListener(CommonChooseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Message message = new Message();
		message.what = 1;
		dialog.sendButtonMessage(message);
	}
}
