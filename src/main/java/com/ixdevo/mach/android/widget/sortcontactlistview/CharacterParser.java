/*
 * Turns text into lower-case initials. Each non-ASCII character is encoded as GB2312, and the
 * range in BOUNDARIES that its two-byte code falls into picks a letter. ASCII characters, and
 * anything without a two-byte code inside the table, are copied unchanged. One shared instance
 * serves all callers.
 */
package com.ixdevo.mach.android.widget.sortcontactlistview;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：按 GB2312 一级汉字（按拼音排列）的区间查出每个字的声母，
 * 例如“张三”得到 "zs"。其他字符原样保留，二级汉字等查不到的也原样保留。
 */
public class CharacterParser {

    /** 各字母在 GB2312 中第一个汉字的编码，最后一项为一级汉字的结尾 */
    private static final int[] BOUNDARIES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * Has one fewer entry than BOUNDARIES. Letter i covers the range [BOUNDARIES[i],
     * BOUNDARIES[i+1]), so the i + 1 lookup in initial stays within bounds.
     */
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();

    private static final CharacterParser INSTANCE = new CharacterParser();

    private final Charset gb2312 = Charset.forName("GB2312");

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            // Null input gives an empty string.
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Characters below 0x80 are ASCII and are appended as they are.
            sb.append(c < 0x80 ? c : initial(c));
        }
        return sb.toString();
    }

    private char initial(char c) {
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        // Anything not encoded as exactly two bytes is kept unchanged.
        if (bytes.length != 2) {
            return c;
        }
        // Combines the two bytes big-endian. The 0xff masks undo the sign extension of bytes above
        // 0x7f.
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= BOUNDARIES[i] && code < BOUNDARIES[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
