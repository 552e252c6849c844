/*
 * Plain EditText subclass with only the attribute constructor, so it can be declared in layout
 * XML.
 */
package com.ixdevo.mach.android.widget.editText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 页面中统一样式的输入框
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
