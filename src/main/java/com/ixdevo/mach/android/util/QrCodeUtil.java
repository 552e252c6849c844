/*
 * Builds a QR code bitmap of the given text at a fixed 400 by 400 size through QrCodeUtils.
 */
package com.ixdevo.mach.android.util;

import android.graphics.Bitmap;

/**
 * 同 {@link QrCodeUtils#createQrCodeBitmap(String, int, int)}，固定 400x400
 */
public class QrCodeUtil {
    private static final int SIZE = 400;

    public static Bitmap createQrCode(String content) {
        return QrCodeUtils.createQrCodeBitmap(content, SIZE, SIZE);
    }
}
