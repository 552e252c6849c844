/*
 * Loads bitmaps by address. It checks an in-memory LRU cache first and otherwise runs a load task
 * on a three-thread pool, with results handed to the main thread. There are two paths.
 * displayImage and loadImage(url, view) pass an ImageView-bound handler straight to a task.
 * loadBitmap and the callback forms of loadImage go through request, which groups waiting
 * callbacks per address in the listeners map, so one load serves every waiter. notifyListeners
 * then caches the bitmap and posts each callback to the main looper. getCachedBitmap,
 * loadSizedBitmap and downloadBitmap read the memory cache, the MD5-named DiskCache files, the
 * network or the file system.
 */
package com.ixdevo.mach.android.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixdevo.mach.android.util.LogUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：内存缓存 + 磁盘缓存 + 后台下载，结果回到主线程
 */
public class ImageLoader2 {
    static final String TAG = "ImageLoader2";

    /**
     * 本地图片压缩后的最大边长
     */
    private static final int SIZED_MAX = 1024;

    private static ImageLoader2 instance;

    final DiskCache diskCache;
    private final LruCache<String, Bitmap> memoryCache;
    /**
     * At most three loads run at once; further tasks queue in the pool.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Waiting callbacks per address, guarded by synchronizing on the map itself. An address has an
     * entry from its first request until notifyListeners removes it, and request uses that
     * presence to avoid starting a second load.
     */
    private final Map<String, List<Listener>> listeners = new HashMap<>();

    /**
     * 显示到 ImageView 的过程回调
     */
    public interface ImageLoadCallback {
        void onLoadingStart(ImageView imageView, String imageAddress);

        void onLoadingComplete(Bitmap loadedImage, ImageView imageView, String imageAddress);

        void onLoadingFailed(ImageView imageView, String imageAddress);
    }

    /**
     * 只关心显示完成的 ImageLoadCallback
     */
    public static abstract class LoadCallback implements ImageLoadCallback {
        @Override
        public void onLoadingStart(ImageView imageView, String imageAddress) {
        }

        @Override
        public void onLoadingComplete(Bitmap loadedImage, ImageView imageView, String imageAddress) {
            onLoadComplete(loadedImage, imageView, imageAddress);
        }

        @Override
        public void onLoadingFailed(ImageView imageView, String imageAddress) {
        }

        public void onLoadComplete(Bitmap loadedImage, ImageView imageView, String url) {
        }
    }

    /**
     * 位图加载完成（主线程）；viewType 为请求时传入的值
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap, String url, int viewType);
    }

    /**
     * 位图加载完成（主线程），失败时 bitmap 为 null
     */
    public interface ImageLoadCallback2 {
        void onImageLoaded(Bitmap bitmap, String url);
    }

    /**
     * Adds nothing to ImageLoadCallback2, so any implementation can be passed wherever an
     * ImageLoadCallback2 is expected.
     */
    public interface ImageCallback2 extends ImageLoadCallback2 {
    }

    /**
     * One waiter registered by request. The public methods set at most one of the two callbacks,
     * and viewType is only echoed back to bitmapCallback.
     */
    private static final class Listener {
        final BitmapCallback bitmapCallback;
        final ImageLoadCallback2 imageCallback;
        final int viewType;

        Listener(BitmapCallback bitmapCallback, ImageLoadCallback2 imageCallback, int viewType) {
            this.bitmapCallback = bitmapCallback;
            this.imageCallback = imageCallback;
            this.viewType = viewType;
        }
    }

    protected ImageLoader2(Context context) {
        // Prefers the application context so the long-lived singleton does not hold on to the
        // Activity it was first given.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        diskCache = new DiskCache(new File(app.getCacheDir(), "images"));
        // The memory budget is one eighth of the VM's maximum heap, in kilobytes. For a 256 MB
        // heap that is 262144 KB / 8 = 32768 KB. sizeOf also reports kilobytes, so the units
        // match.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * Created on first call; later calls ignore their context, and only the first caller's context
     * is used.
     */
    public static synchronized ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader2(context);
        }
        return instance;
    }

    public static ImageLoader2 with(Context context) {
        return getInstance(context);
    }

    // ---------------- 显示到 ImageView ----------------

    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null);
    }

    /**
     * An empty address or null view reports failure at once on the calling thread, possibly with a
     * null view. A memory hit sets the image and completes synchronously without onLoadingStart.
     * This path bypasses request and the listeners map, so two calls for the same uncached address
     * start two loads.
     */
    public void displayImage(String url, ImageView imageView, ImageLoadCallback callback) {
        if (url == null || url.length() == 0 || imageView == null) {
            if (callback != null) {
                callback.onLoadingFailed(imageView, url);
            }
            return;
        }
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            if (callback != null) {
                callback.onLoadingComplete(cached, imageView, url);
            }
            return;
        }
        if (callback != null) {
            callback.onLoadingStart(imageView, url);
        }
        executor.execute(new BitmapLoadTask(this, url, url, new ImageViewHandler(this, imageView, callback, url)));
    }

    /**
     * Same cache check as displayImage but with no callback: bad input returns silently, and
     * misses use the logging task with a fallback handler.
     */
    public void loadImage(String url, ImageView imageView) {
        if (url == null || url.length() == 0 || imageView == null) {
            return;
        }
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new LoggingBitmapLoadTask(this, url, url, new ImageViewFallbackHandler(this, imageView, null, url)));
    }

    public void load(String url, ImageView imageView) {
        displayImage(url, imageView, null);
    }

    // ---------------- 取位图 ----------------

    /**
     * @return 已缓存的位图，没有时返回 null；位图到达（已缓存时也）回调
     */
    public Bitmap loadBitmap(String url, int viewType, BitmapCallback callback) {
        // The viewType travels inside the Listener and comes back unchanged in onBitmapLoaded.
        return request(url, new Listener(callback, null, viewType));
    }

    public Bitmap load(String url, int viewType, BitmapCallback callback) {
        return loadBitmap(url, viewType, callback);
    }

    public Bitmap loadImage(String url, int viewType, ImageLoadCallback2 callback) {
        return request(url, new Listener(null, callback, viewType));
    }

    public Bitmap loadImage(String url, ImageLoadCallback2 callback) {
        return request(url, new Listener(null, callback, 0));
    }

    /**
     * Returns null without any callback for an empty address. The listener is always registered
     * before anything else happens. On a memory hit notifyListeners runs at once; it flushes every
     * listener for that address, including ones waiting on an in-flight load. The same bitmap is
     * also returned, so the caller gets it synchronously and again through its callback on the
     * main thread. On a miss only the first requester starts a task. Remote addresses are
     * downloaded; local paths are decoded bounded to 1024x1024.
     */
    private Bitmap request(String url, Listener listener) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap cached = memoryCache.get(url);
        boolean running;
        synchronized (listeners) {
            List<Listener> list = listeners.get(url);
            running = list != null;
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(url, list);
            }
            list.add(listener);
        }
        if (cached != null) {
            notifyListeners(url, cached);
        } else if (!running) {
            Handler ignore = new Handler(Looper.getMainLooper());
            if (isRemote(url)) {
                executor.execute(new LoggingBitmapLoadTask(this, url, url, ignore));
            } else {
                executor.execute(new SizedBitmapLoadTask(this, url, SIZED_MAX, SIZED_MAX, ignore, url));
            }
        }
        return cached;
    }

    /**
     * 位图到达：放入内存缓存，并在主线程通知等待该地址的回调
     */
    void notifyListeners(final String key, final Bitmap bitmap) {
        if (key != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
        final List<Listener> list;
        synchronized (listeners) {
            list = listeners.remove(key);
        }
        if (list == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener l : list) {
                    if (l.bitmapCallback != null) {
                        l.bitmapCallback.onBitmapLoaded(bitmap, key, l.viewType);
                    }
                    if (l.imageCallback != null) {
                        l.imageCallback.onImageLoaded(bitmap, key);
                    }
                }
            }
        });
    }

    /**
     * Checks memory, then disk, and promotes disk hits into memory. Disk decoding happens on the
     * calling thread, so this belongs on a worker thread. Nothing here writes to disk.
     */
    Bitmap getCachedBitmap(String url) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            bitmap = diskCache.get(url);
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * 本地文件按目标尺寸采样解码；网络地址下载后同样缩放
     */
    Bitmap loadSizedBitmap(String url, int width, int height) {
        if (isRemote(url)) {
            Bitmap bitmap = getCachedBitmap(url);
            if (bitmap == null) {
                bitmap = downloadBitmap(url);
            }
            if (bitmap != null && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            return bitmap;
        }
        // Local files are read twice: first for bounds only, then decoded with the chosen
        // power-of-two sample size. If the file cannot be decoded, the bounds stay non-positive,
        // the loop ends at sample 1 and the final decode returns null.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, options);
        int sample = 1;
        // Doubles the sample while either half-size still reaches the target. For a 4000x3000 file
        // and 1024 bounds: 4000/2 = 2000 gives sample 2, then 1000 and 750 both fall short, so the
        // result is 2000x1500. Local results can stay up to about twice the target on a side and
        // are not scaled further.
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(url, options);
    }

    private static boolean isRemote(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 下载（或从本地路径读取）位图，失败返回 null
     */
    static Bitmap downloadBitmap(String url) {
        if (url == null) {
            return null;
        }
        if (!isRemote(url)) {
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            LogUtil2.logInfo(TAG, "download failed " + url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 以地址的 MD5 为文件名的磁盘缓存
     */
    static final class DiskCache {
        private final File dir;

        DiskCache(File dir) {
            this.dir = dir;
        }

        private File fileOf(String key) {
            return new File(dir, md5(key));
        }

        Bitmap get(String key) {
            File file = fileOf(key);
            return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
        }

        void save(String key, Bitmap bitmap) throws IOException {
            if (key == null || bitmap == null) {
                return;
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (OutputStream out = new FileOutputStream(fileOf(key))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        /**
         * Produces 32 lowercase hex digits. Masking with 0xff keeps negative bytes to two digits
         * instead of a sign-extended value. If MD5 or UTF-8 is unavailable, it falls back to the
         * decimal hashCode, which can collide between addresses.
         */
        private static String md5(String key) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (Exception e) {
                return String.valueOf(key.hashCode());
            }
        }
    }
}
