/*
 * One-button notice built on HintDialog whose button only closes the dialog.
 */
package com.ixdevo.mach.android.widget.dialog;

import android.content.Context;

/**
 * 交易费率提示：显示服务器给的提示文字，只有“知道了”按钮
 */
public class WuHaoLingRatesHintDialog extends HintDialog {

    public WuHaoLingRatesHintDialog(Context context, String tipMsg) {
        super(context);
        setTitleText("提示");
        setMessage(tipMsg);
        setButtonTexts("知道了", null);
    }
}
