/*
 * Blurs a bitmap with two box-filter passes, horizontal into a scratch array and then vertical
 * back. Each pass averages alpha, red, green and blue separately over up to 2·radius+1 neighbours,
 * with the window clipped at the edges.
 */
package com.ixdevo.mach.android.util.blur;

import android.graphics.Bitmap;

/**
 * 背景模糊（对话框的毛玻璃背景）：横竖两遍盒式模糊
 */
public class BlurUtil {

	/**
	 * @param canReuseInBitmap 为 true 时直接改原图，否则在副本上模糊
	 */
	public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
		// setPixels needs a mutable bitmap, so an immutable source is copied as mutable ARGB_8888
		// even when reuse is allowed.
		Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
		// A radius below 1 returns the bitmap, which may be the copy, unchanged.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		boxBlur(pixels, tmp, w, h, radius, true);
		boxBlur(tmp, pixels, w, h, radius, false);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so fewer pixels are averaged there: with
				// radius 2, position 0 averages positions 0 to 2.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = in[horizontal ? line * w + k : k * w + line];
					// The unsigned shift keeps alpha from sign-extending to a negative sum.
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				// Each average fits in 8 bits, so the channels repack without masking.
				out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
