/*
 * TextView whose typeface is picked from a custom XML attribute. When inflated with attributes, it
 * reads the integer at index 0 of the CustomTextView styleable, defaulting to 100, and applies the
 * Typeface that TypefaceLoader returns for it. A view built from code with only a Context keeps
 * the default typeface.
 */
package com.ixdevo.mach.android.widget.textView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;
import com.ixdevo.mach.android.util.TypefaceLoader;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyCustomAttributes(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyCustomAttributes(context, attrs);
    }

    private String tag="CustomTextView";
    private void applyCustomAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            setTypeface(TypefaceLoader.getTypeface(context, array.getInteger(0, 100)));
            // The TypedArray must be recycled after use.
            array.recycle();
        }

    }

}
