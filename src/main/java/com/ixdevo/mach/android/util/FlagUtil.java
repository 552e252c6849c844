package com.ixdevo.mach.android.util;

/**
 * 位标志
 */
public class FlagUtil {

    /**
     * @param flag10 十进制的标志值
     * @return 第 0 位是否为 1；无法解析时为 false
     */
    public static boolean Bit0(String flag10) {
        try {
            return (Long.parseLong(flag10.trim()) & 1L) == 1L;
        } catch (Exception e) {
            return false;
        }
    }

    public static int SetBit0(int flag, boolean on) {
        return on ? (flag | 1) : (flag & ~1);
    }
}
