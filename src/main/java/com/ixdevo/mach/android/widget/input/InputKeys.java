/*
 * Integer key codes for the amount keypad. The double-zero and delete keys use values well above
 * the character codes of the digits and the dot, so the two groups never collide.
 */
package com.ixdevo.mach.android.widget.input;

/**
 * 金额键盘的按键码。数字键和小数点键的值就是其字符码。
 */
public class InputKeys {
    public static final int KEY_0 = '0';
    public static final int KEY_1 = '1';
    public static final int KEY_2 = '2';
    public static final int KEY_3 = '3';
    public static final int KEY_4 = '4';
    public static final int KEY_5 = '5';
    public static final int KEY_6 = '6';
    public static final int KEY_7 = '7';
    public static final int KEY_8 = '8';
    public static final int KEY_9 = '9';
    public static final int KEY_DOT = '.';
    /** 双零键 */
    public static final int KEY_00 = 1000;
    /** 删除键 */
    public static final int KEY_DEL = 1001;
}
