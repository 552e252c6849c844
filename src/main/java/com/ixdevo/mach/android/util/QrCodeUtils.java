/*
 * Encodes text as a QR code with ZXing and draws the bit matrix into an ARGB_8888 bitmap. Set
 * modules become opaque black; the rest stay 0, which is fully transparent. Any encoding exception
 * returns null, so callers must check the result.
 */
package com.ixdevo.mach.android.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public abstract class QrCodeUtils
{
    private static int sequence = 0;
    private static BarcodeFormat DEFAULT_FORMAT = BarcodeFormat.CODE_128;

    public static Bitmap createQrCodeBitmap(String content, int width, int height)
    {
        BitMatrix result = null;
        try
        {
            result = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
        } catch (Exception e)
        {
            return null;
        }

        // The bitmap takes the matrix's own width and height rather than the requested ones.
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                if (result.get(x, y))
                {
                    pixels[y * w + x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        return bitmap;
    }
}
