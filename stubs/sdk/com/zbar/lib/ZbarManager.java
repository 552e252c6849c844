// Stand-in for the ZBar native decoder's ZbarManager: decodes the cropped greyscale frame with zxing instead.
package com.zbar.lib;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ZbarManager {
    /** Returns the decoded text, or null when the area holds no readable code. */
    public String decode(byte[] data, int width, int height, boolean isCrop, int x, int y, int cwidth, int cheight) {
        int left = isCrop ? x : 0;
        int top = isCrop ? y : 0;
        int w = isCrop ? cwidth : width;
        int h = isCrop ? cheight : height;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
