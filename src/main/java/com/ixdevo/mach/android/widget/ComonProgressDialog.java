/*
 * Progress dialog whose title, message and optional button can be set before or after its views
 * exist. Each setter stores its value in a field and updates the view only once that view has been
 * found. onCreate finds the views and replays the stored values through the same setters, so calls
 * made before the first show are kept. The default constructor uses the common_progress_dialog
 * layout.
 */
package com.ixdevo.mach.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

/**
 * 带标题、说明和可选按钮的进度对话框
 */
public class ComonProgressDialog extends Dialog {

	/**
	 * Public and assigned in onCreate; null until the dialog is first created.
	 */
	public TextView messageView;
	private TextView titleView;
	private Button button;

	private int layoutResId;
	private CharSequence titleText, messageText, buttonText;
	private View.OnClickListener buttonListener;

	public ComonProgressDialog(Context context) {
		this(context, R.layout.common_progress_dialog);
	}

	public ComonProgressDialog(Context context, int layoutResId) {
		super(context, R.style.commonDialog);
		this.layoutResId = layoutResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
		titleView = (TextView) findViewById(R.id.progress_title);
		messageView = (TextView) findViewById(R.id.progress_message);
		button = (Button) findViewById(R.id.progress_button);
		setTitleText(titleText);
		setMessageText(messageText);
		setButton(buttonText, buttonListener);
	}

	public void setTitleText(CharSequence text) {
		titleText = text;
		if (titleView != null) {
			titleView.setText(text);
			titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}

	public void setMessageText(CharSequence text) {
		messageText = text;
		// A null message leaves the layout's own text in place, unlike setTitleText, which clears
		// and hides the title.
		if (messageView != null && text != null) {
			messageView.setText(text);
		}
	}

	/** 同 setMessageText */
	public void setContentText(CharSequence text) {
		setMessageText(text);
	}

	/**
	 * 按钮文字和点击事件；文字为空时不显示按钮
	 */
	public void setButton(CharSequence text, View.OnClickListener listener) {
		buttonText = text;
		buttonListener = listener;
		if (button != null) {
			button.setText(text);
			button.setOnClickListener(listener);
			button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}
}
