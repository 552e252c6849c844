/*
 * Timer task that asks the input method manager to show the soft keyboard for the choose dialog's
 * edit text, passing flag 0.
 */
package com.ixdevo.mach.android.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {

	final CommonChooseDialog dialog;
	
	ShowKeyboardTask(CommonChooseDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) dialog.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.showSoftInput(dialog.editText, 0);
	}
}
