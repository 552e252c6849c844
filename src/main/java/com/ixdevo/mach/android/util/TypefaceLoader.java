package com.ixdevo.mach.android.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * CustomTextView 的 textFont：0 常规，1 粗体，2 斜体，3 粗斜体（Typeface 的样式值）；
 * 其它值（默认 100）用系统默认字体
 */
public class TypefaceLoader {

	public static Typeface getTypeface(Context context, int font) {
		switch (font) {
			case Typeface.NORMAL:
			case Typeface.BOLD:
			case Typeface.ITALIC:
			case Typeface.BOLD_ITALIC:
				return Typeface.defaultFromStyle(font);
			default:
				return Typeface.DEFAULT;
		}
	}
}
