/*
 * Loads bitmaps from a URL or a file path, draws one bitmap onto a copy of another, and saves a
 * bitmap as a JPEG in a pictures directory that the media scanner is told about.
 */
package com.ixdevo.mach.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 位图的读取、叠加与保存到相册
 */
public class BitmapSaver {
    private static final String TAG = "BitmapSaver";

    /**
     * 从网络地址或本地路径读取位图（网络读取需在后台线程调用），失败返回 null
     */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return BitmapFactory.decodeFile(path);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            LogUtil2.logDebug(TAG, "loadBitmap " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 把 top 画在 base 的 (x, y) 处，返回新位图；任一为 null 时返回 null
     */
    public static Bitmap overlay(Bitmap top, Bitmap base, int x, int y) {
        if (top == null || base == null) {
            return null;
        }
        // Copying into a mutable ARGB_8888 bitmap leaves base unchanged. top is drawn with its
        // top-left corner at (x, y), and parts outside base are clipped.
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, x, y, null);
        return result;
    }

    /**
     * 以 JPEG 存到公共图片目录并通知媒体库
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null || fileName == null) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Falls back to the app's own pictures directory when the public one is missing and cannot
        // be created.
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            return false;
        }
        File file = new File(dir, fileName);
        // An existing file of the same name is overwritten.
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        } catch (Exception e) {
            LogUtil2.logDebug(TAG, "saveBitmap " + e);
            return false;
        }
        // The scan is requested only after a successful write.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
