/*
 * One-button notice built on HintDialog; confirming closes it and sends what 1 to the handler.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.content.Context;
import android.os.Handler;

/**
 * 单按钮通知对话框，内容由 type 决定（3：支付宝收款暂停）。点按钮关闭并发 what=1 给 handler。
 */
public class TuiTuiShareDialog extends HintDialog {

    public static final int TYPE_ALIPAY_FORBIDDEN = 3;

    private final Handler handler;

    public TuiTuiShareDialog(Context context, String buttonText, Handler handler, int type) {
        super(context);
        this.handler = handler;
        setTitleText("提示");
        // Any other type sets no message, so refresh hides the content view.
        if (type == TYPE_ALIPAY_FORBIDDEN) {
            setMessage("支付宝收款暂停服务，请使用其他方式收款");
        }
        // The null cancel text leaves only the given button.
        setButtonTexts(buttonText, null);
    }

    @Override
    void onOk() {
        super.onOk();
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }
}
