/*
 * Process-wide image loader that reuses ImageLoader2's loading and caching and adds saving a
 * bitmap as a JPEG file. The single instance is created lazily under the class lock and keeps an
 * application context, so the first caller's context decides it and later contexts are ignored.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.ixdevo.mach.android.util.image.ImageLoader2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片缓存：{@link ImageLoader2} 的加载与缓存，另可把位图存成文件
 */
public class ImageCacheUtil extends ImageLoader2 {
    private static ImageCacheUtil instance;

    private final Context appContext;

    private ImageCacheUtil(Context context) {
        super(context);
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ImageCacheUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCacheUtil(context);
        }
        return instance;
    }

    public static ImageCacheUtil get(Context context) {
        return getInstance(context);
    }

    public void display(String path, ImageView imageView) {
        displayImage(path, imageView);
    }

    /**
     * 把位图存为 JPEG：应用的图片目录/dirName/时间戳.jpg
     *
     * @return 文件路径
     */
    public String saveBitmap(String dirName, Bitmap bitmap) throws IOException {
        // Prefers the app's external pictures directory and falls back to internal files when
        // external storage is unavailable and this returns null.
        File base = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = appContext.getFilesDir();
        }
        File dir = new File(base, dirName);
        // A directory that is missing and cannot be created becomes an IOException instead of a
        // failed write later.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; try-with-resources closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
