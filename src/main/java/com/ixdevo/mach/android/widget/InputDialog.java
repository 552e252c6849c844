/*
 * Prompt dialog built from a caller layout that must contain common_dialog_input, buttonOk and
 * buttonReturn. onCreate sets their hint and labels and routes both button clicks to onClick.
 */
package com.ixdevo.mach.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

/**
 * 输入对话框：确定发 what=1，obj 为输入内容；取消发 what=0
 */
public class InputDialog extends Dialog implements View.OnClickListener {

	private Handler handler;
	private int layoutResId;
	private String title, hint, okText, cancelText;
	private EditText inputView;
	private TextView okButton;

	public InputDialog(Context context, int layoutResId, Handler handler, String title, String hint,
			String okText, String cancelText) {
		super(context, R.style.commonDialog);
		this.layoutResId = layoutResId;
		this.handler = handler;
		this.title = title;
		this.hint = hint;
		this.okText = okText;
		this.cancelText = cancelText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
		TextView titleView = (TextView) findViewById(R.id.common_dialog_title);
		// The title is optional: a missing view or an empty title leaves the layout's own text.
		if (titleView != null && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		inputView = (EditText) findViewById(R.id.common_dialog_input);
		inputView.setHint(hint);
		okButton = (TextView) findViewById(R.id.buttonOk);
		okButton.setText(okText);
		okButton.setOnClickListener(this);
		TextView cancelButton = (TextView) findViewById(R.id.buttonReturn);
		cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismisses before reporting; with no handler, a click only closes the dialog.
		dismiss();
		if (handler != null) {
			Message message = new Message();
			if (v == okButton) {
				message.what = 1;
				// Input is trimmed, e.g. "  12 " arrives as "12".
				message.obj = inputView.getText().toString().trim();
			} else {
				// Any view other than okButton counts as cancel.
				message.what = 0;
			}
			handler.sendMessage(message);
		}
	}
}
