/*
 * Dialog offering two share targets and an optional cancel button, built from a caller-supplied
 * layout. Choosing a target sends a SHARE_CHOOSE message, with the target in arg1, to the caller's
 * handler and leaves the dialog open; cancel only dismisses.
 */
package com.ixdevo.mach.android.widget.chooseDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.ixdevo.mach.android.openpos.R;

/**
 * 微信分享方式选择：发 what=SHARE_CHOOSE，arg1 为 SHARE_TIMELINE（朋友圈）或 SHARE_SESSION（好友）
 */
public class WechatShareChooseDialog extends Dialog implements View.OnClickListener {

    public static final int SHARE_CHOOSE = 1;
    public static final int SHARE_TIMELINE = 1;
    public static final int SHARE_SESSION = 2;

    private int layoutResId;
    private Handler handler;
    /**
     * Remembered so that a width set before onCreate is applied again once the content view
     * exists; 0 keeps the theme's width.
     */
    private int dialogWidth;

    public WechatShareChooseDialog(Context context, int layoutResId, Handler handler) {
        super(context, R.style.commonDialog);
        this.layoutResId = layoutResId;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        findViewById(R.id.share_timeline).setOnClickListener(this);
        findViewById(R.id.share_session).setOnClickListener(this);
        // The supplied layout may have no cancel button, so it is wired only when found.
        View cancel = findViewById(R.id.share_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        if (dialogWidth > 0) {
            setDialogWidth(dialogWidth);
        }
    }

    public void setDialogWidth(int width) {
        dialogWidth = width;
        // Edits the window's current attributes, so its other layout params are kept.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The handler must be non-null here; closing the dialog after a choice is left to the
        // caller.
        if (id == R.id.share_timeline || id == R.id.share_session) {
            Message msg = handler.obtainMessage(SHARE_CHOOSE);
            msg.arg1 = id == R.id.share_timeline ? SHARE_TIMELINE : SHARE_SESSION;
            handler.sendMessage(msg);
        } else {
            dismiss();
        }
    }
}
