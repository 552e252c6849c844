/*
 * Subclass of CommonChooseDialog that offers only the Handler constructor and adds nothing; both
 * buttons show unless setSingleButton(true) is called.
 */
package com.ixdevo.mach.android.widget;

import android.content.Context;
import android.os.Handler;

/**
 * 旧页面使用的选择对话框，行为同 CommonChooseDialog
 */
public class OneButtonDialog extends CommonChooseDialog {

	public OneButtonDialog(Context context, int layoutResId, Handler handler, String title,
			String message, String content, String button1Text, String button2Text) {
		super(context, layoutResId, handler, title, message, content, button1Text, button2Text);
	}
}
