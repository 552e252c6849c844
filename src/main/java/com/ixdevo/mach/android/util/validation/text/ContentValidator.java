/*
 * A single static check that scans each char of the text and rejects the whole string at the first
 * forbidden one.
 */
package com.ixdevo.mach.android.util.validation.text;

/**
 * 文本内容检查（如 LED 广告）：不得含表情等补充平面字符和控制字符
 */
public class ContentValidator {

    public static boolean isLegalText(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Surrogates cover every code point above U+FFFF. Line feed is the only control
            // character allowed, so tab and carriage return fail, while an empty string passes.
            if (Character.isSurrogate(c) || (Character.isISOControl(c) && c != '\n')) {
                return false;
            }
        }
        return true;
    }
}
