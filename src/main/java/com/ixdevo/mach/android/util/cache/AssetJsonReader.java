/*
 * Serves the province and city JSON from a cache file in app-internal storage, falling back to a
 * bundled asset of the same name. saveData replaces the cache. Each has and get call reads the
 * file or asset again; nothing is held in memory. The Json-named methods are aliases of the
 * Data-named ones.
 */
package com.ixdevo.mach.android.util.cache;

import android.content.Context;

import com.ixdevo.mach.android.util.LogUtil2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 省市区数据：服务器下发后缓存在本地文件，没有缓存时读 assets 中的同名文件
 */
public class AssetJsonReader {
    private static final String TAG = "AssetJsonReader";
    private static final String FILE_NAME = "province_city.json";

    private static AssetJsonReader instance;

    private final Context context;

    private AssetJsonReader(Context context) {
        // Holding the application context keeps the singleton from keeping an Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AssetJsonReader getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept; later context arguments are ignored.
            instance = new AssetJsonReader(context);
        }
        return instance;
    }

    private File cacheFile() {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    public boolean hasData() {
        // When the cache is empty, this reads the whole asset just to test that it exists.
        return cacheFile().length() > 0 || readAsset() != null;
    }

    public boolean hasJson() {
        return hasData();
    }

    /**
     * @return 缓存的 JSON，没有时取 assets 中的，都没有时为 null
     */
    public String getData() {
        File file = cacheFile();
        // length() is 0 both for a missing file and for an empty one, so either case falls through
        // to the asset.
        if (file.length() > 0) {
            try (InputStream in = new FileInputStream(file)) {
                return readAll(in);
            } catch (IOException e) {
                // A cache that cannot be read falls back to the asset, not to null.
                LogUtil2.logDebug(TAG, "read cache " + e);
            }
        }
        return readAsset();
    }

    public String getJson() {
        return getData();
    }

    public void saveData(String json) {
        // null leaves the existing cache in place; an empty string writes an empty file, which
        // later counts as no cache.
        if (json == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(cacheFile())) {
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil2.logDebug(TAG, "save cache " + e);
        }
    }

    public void saveJson(String json) {
        saveData(json);
    }

    private String readAsset() {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            return readAll(in);
        } catch (IOException e) {
            // A missing asset gives null, so hasData and getData report no data when there is no
            // cache either.
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        // Decoded as UTF-8, the same charset saveData writes.
        return out.toString("UTF-8");
    }
}
