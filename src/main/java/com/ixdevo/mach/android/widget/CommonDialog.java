/*
 * Shows a caller-given layout in the shared commonDialog style; when the layout has a
 * common_dialog_close view, onCreate attaches a CommonDialogDismissListener to it, and layouts
 * without one get no listener.
 */
package com.ixdevo.mach.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixdevo.mach.android.openpos.R;

/**
 * 只显示给定布局的对话框，点击关闭按钮即关闭
 */
public class CommonDialog extends Dialog {

	private int layoutResId;

	public CommonDialog(Context context, int layoutResId) {
		super(context, R.style.commonDialog);
		this.layoutResId = layoutResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
		View close = findViewById(R.id.common_dialog_close);
		if (close != null) {
			close.setOnClickListener(new CommonDialogDismissListener(this));
		}
	}
}
