/*
 * Limits an EditText amount to two decimal places: returning "" drops the typed text and null
 * keeps it. In two cases it rewrites the field itself: a leading "." becomes "0.", and a zero
 * amount containing "0.00" is replaced by the first typed text.
 */
package com.ixdevo.mach.android.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

public class DecimalInputFilter implements InputFilter {

	private EditText editText;

	public DecimalInputFilter(EditText editText) {
		this.editText = editText;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		try {

			if (source.toString().equals(".") && dstart == 0 && dend == 0) {
				editText.setText("0" + source + dest);
				editText.setSelection(2);
			}

			if (dest.toString().contains(".")) {
				if (".".equals(source.toString())) {
					return "";
				}
				// 参数2和3分别为源字符串的起始和结束位置，
				// 参数5和6分别为目标字符串（即文本框原有字符串）的起始和结束位置

			}

			if (!TextUtils.isEmpty(source.toString())
					&& dest.toString().contains("0.00")
					&& Double.parseDouble(dest.toString()) == 0) { // 首次为零金额时，立即替换
				editText.setText(source);
				editText.setSelection(source.toString().length());
			}

			// 找到"."的位置
			if (dest.toString().contains(".")) {
				// For dest "1.25", 4 − 1 = 3 > 2, so typing at position 4 is dropped (0 < 3) but
				// typing at position 0 is kept, leaving whole digits editable.
				if (dest.length() - dest.toString().indexOf(".") > 2) { // 已有二位小数时，不再接受小数部分的输入
					if (dest.length() - dstart < 3) {
						return "";
					}
				}
			}

			// 其他情况可以不考虑，正常输入
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
