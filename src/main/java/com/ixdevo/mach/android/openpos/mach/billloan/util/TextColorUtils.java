/*
 * Colours part of a string in a TextView by wrapping the string in a SpannableString with one
 * ForegroundColorSpan, whose colour is resolved from a resource id.
 */
package com.ixdevo.mach.android.openpos.mach.billloan.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ixdevo.mach.android.openpos.R;

public class TextColorUtils {
    public static void setGrayColorSpan(Context context, TextView textView, String text, int start) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gray_light17));
        // The span runs from start to the end of the string; start must lie within 0 to length, or
        // setSpan throws.
        spannableString.setSpan(colorSpan, start, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * color is a colour resource id, not an ARGB value, because it goes through
     * getResources().getColor; the span covers start up to but not including end.
     */
    public static void setColorSpan(Context context, TextView textView, String text, int start,int end,int color) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(color));
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
}
