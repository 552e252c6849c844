/*
 * Builds a choice dialog from a caller-supplied layout. onCreate fills whichever of these views
 * the layout contains: title, message, content, two buttons, close view and input field. Message
 * and content views are hidden when their text is empty. Button presses reach the caller through
 * sendButtonMessage, which posts the Message to the handler or, when only a listener was given,
 * maps the what code to a DialogInterface button constant. The title-visibility and single-button
 * flags are read only in onCreate, so set them before the first show. IButtonOnClick is a
 * main-thread Handler that turns the what codes 1, 0 and 3 into three callbacks.
 */
package com.ixdevo.mach.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

import java.util.Timer;

/**
 * 通用选择对话框。布局由调用方给出，可含标题、提示、内容、输入框和一到两个按钮。
 * 第一个按钮发 what=1，第二个按钮发 what=0（带输入框内容），关闭按钮发 what=3。
 */
public class CommonChooseDialog extends Dialog {

	/**
	 * Receives button Messages; when non-null it wins over clickListener in sendButtonMessage.
	 */
	Handler handler;
	/**
	 * Set in onCreate; null when the layout has no common_dialog_input view.
	 */
	EditText editText;

	private DialogInterface.OnClickListener clickListener;
	private int layoutResId;
	private String title, message, content, button1Text, button2Text;
	/**
	 * Boxed so that null means not set; onCreate then shows the title only when the title text is
	 * non-empty.
	 */
	private Boolean showTitle;
	/**
	 * When true, onCreate hides the second button.
	 */
	private boolean singleButton;

	public CommonChooseDialog(Context context, int layoutResId, Handler handler, String title,
			String message, String content, String button1Text, String button2Text) {
		super(context, R.style.commonDialog);
		this.layoutResId = layoutResId;
		this.handler = handler;
		this.title = title;
		this.message = message;
		this.content = content;
		this.button1Text = button1Text;
		this.button2Text = button2Text;
	}

	public CommonChooseDialog(Context context, int layoutResId, DialogInterface.OnClickListener listener,
			String title, String message, String content, String button1Text, String button2Text) {
		// Delegates with a null handler so sendButtonMessage falls through to the listener; the
		// cast selects the Handler overload, since a bare null would match both constructors.
		this(context, layoutResId, (Handler) null, title, message, content, button1Text, button2Text);
		this.clickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);

		TextView titleView = (TextView) findViewById(R.id.common_dialog_title);
		if (titleView != null) {
			// An explicit setShowTitle value wins; otherwise a null title gives GONE and a title
			// such as "Pay" gives VISIBLE.
			boolean show = showTitle != null ? showTitle : !TextUtils.isEmpty(title);
			titleView.setVisibility(show ? View.VISIBLE : View.GONE);
			// Text is replaced only when non-empty, so with setShowTitle(true) and a null title
			// the layout's own text stays.
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
			}
		}
		setText(R.id.common_dialog_message, message);
		setText(R.id.common_dialog_content, content);

		TextView button1 = (TextView) findViewById(R.id.buttonOk);
		if (button1 != null) {
			// An empty button1Text keeps the label defined in the layout.
			if (!TextUtils.isEmpty(button1Text)) {
				button1.setText(button1Text);
			}
			button1.setOnClickListener(new ChooseOkClickListener(this));
		}
		TextView button2 = (TextView) findViewById(R.id.buttonReturn);
		if (button2 != null) {
			// A hidden second button still gets its click listener attached below.
			if (singleButton) {
				button2.setVisibility(View.GONE);
			} else if (!TextUtils.isEmpty(button2Text)) {
				button2.setText(button2Text);
			}
			button2.setOnClickListener(new ChooseConfirmClickListener(this));
		}
		View close = findViewById(R.id.common_dialog_close);
		if (close != null) {
			close.setOnClickListener(new ChooseItemClickListener(this));
		}

		editText = (EditText) findViewById(R.id.common_dialog_input);
		if (editText != null) {
			editText.addTextChangedListener(new ChooseInputWatcher(this));
			// Focus first, then a java.util.Timer runs ShowKeyboardTask 300 ms later on the
			// timer's own thread.
			editText.requestFocus();
			new Timer().schedule(new ShowKeyboardTask(this), 300);
		}
	}

	/**
	 * Hides the view for null or empty text, so a layout can hold message and content slots that
	 * appear only when filled.
	 */
	private void setText(int id, String text) {
		TextView view = (TextView) findViewById(id);
		if (view != null) {
			view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
			view.setText(text);
		}
	}

	/**
	 * 按钮点击：发消息给 handler，或回调 DialogInterface.OnClickListener
	 */
	void sendButtonMessage(Message message) {
		// Handler has priority; with neither a handler nor a listener the press is dropped.
		if (handler != null) {
			handler.sendMessage(message);
		} else if (clickListener != null) {
			// what 1 maps to BUTTON_POSITIVE, 0 to BUTTON_NEGATIVE, and any other value, e.g. 3,
			// to BUTTON_NEUTRAL.
			clickListener.onClick(this, message.what == 1 ? BUTTON_POSITIVE
					: message.what == 0 ? BUTTON_NEGATIVE : BUTTON_NEUTRAL);
		}
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	/** 同 setShowTitle */
	public void setTitleVisible(boolean visible) {
		setShowTitle(visible);
	}

	/**
	 * 只显示第一个按钮
	 */
	public void setSingleButton(boolean singleButton) {
		this.singleButton = singleButton;
	}

	/** 隐藏第二个（取消）按钮，同 setSingleButton */
	public void setCancelHidden(boolean hidden) {
		setSingleButton(hidden);
	}

	/**
	 * 模态：返回键和点击外部都不能关闭
	 */
	public void setModal(boolean modal) {
		// Both flags are inverted, so setModal(false) turns back-key and outside-tap cancelling on
		// again.
		setCancelable(!modal);
		setCanceledOnTouchOutside(!modal);
	}

	@Override
	public void show() {
		Context context = getContext();
		// Unwraps ContextWrapper layers such as a theme wrapper until an Activity or a non-wrapper
		// context is reached.
		while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		// Over a finishing Activity the show is skipped silently; the caller is not told.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		super.show();
	}

	/**
	 * 按钮回调：第一个按钮 onSelectMiddleButton，第二个按钮 onSelectLeathButton，
	 * 关闭按钮 onSelectTopButton。
	 */
	public static abstract class IButtonOnClick extends Handler {

		public IButtonOnClick() {
			// Bound to the main Looper, so the callbacks run on the UI thread whichever thread
			// created the handler.
			super(Looper.getMainLooper());
		}

		public abstract void onSelectTopButton();

		public abstract void onSelectMiddleButton();

		public abstract void onSelectLeathButton();

		@Override
		public void handleMessage(Message msg) {
			// Any what value other than 1, 0 and 3 is ignored.
			if (msg.what == 1) {
				onSelectMiddleButton();
			} else if (msg.what == 0) {
				onSelectLeathButton();
			} else if (msg.what == 3) {
				onSelectTopButton();
			}
		}
	}
}
