/*
 * Singleton subclass of ImageLoader2 that adds no behaviour. Its getInstance keeps its own static
 * instance, so it is a separate object from the one ImageLoader2.getInstance returns, with its own
 * caches and thread pool.
 */
package com.ixdevo.mach.android.util.image;

import android.content.Context;

/**
 * 旧名称，加载方式同 {@link ImageLoader2}
 */
public class ImageLoader extends ImageLoader2 {
    private static ImageLoader instance;

    private ImageLoader(Context context) {
        super(context);
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }
}
