package core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import base.queue.QueueProcessingType;
import core.debug.LogConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Loads images from URLs into ImageViews, with a memory cache and a size-limited disk cache. */
public class ImageLoader {

    private static final String TAG = "ImageLoader";
    private static final ImageLoader INSTANCE = new ImageLoader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> targets = new WeakHashMap<>();
    private ImageLoaderConfig config;
    private ThreadPoolExecutor executor;
    private LruCache<String, Bitmap> memoryCache;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void init(ImageLoaderConfig config) {
        if (this.config != null) {
            return;
        }
        this.config = config;
        final boolean lifo = config.processingOrder == QueueProcessingType.LIFO;
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return lifo ? offerFirst(r) : offerLast(r);
            }
        };
        final int priority = config.threadPriority;
        executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, queue, r -> {
            Thread t = new Thread(r, TAG);
            t.setPriority(priority);
            t.setDaemon(true);
            return t;
        });
        executor.allowCoreThreadTimeOut(true);
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    private void ensureInit(Context context) {
        if (config == null) {
            init(new ImageLoaderConfig.Builder(context).build());
        }
    }

    public void load(String url, ImageView view) {
        load(url, view, null);
    }

    public void load(final String url, final ImageView view, final ImageLoadingListener listener) {
        ensureInit(view.getContext());
        targets.put(view, url);
        if (listener != null) {
            listener.onLoadingStarted(url, view);
        }
        if (TextUtils.isEmpty(url)) {
            fail(url, view, listener, new IOException("empty url"));
            return;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        final String key = config.denyMultipleSizes ? url : url + "_" + width + "x" + height;
        final DisplayOptions options = config.defaultDisplayOptions;
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            if (listener != null) {
                listener.onLoadingComplete(url, view, cached);
            }
            return;
        }
        executor.execute(() -> {
            final Bitmap bitmap;
            try {
                bitmap = fetch(url, width, height, options.cacheOnDisk);
            } catch (final IOException e) {
                mainHandler.post(() -> fail(url, view, listener, e));
                return;
            }
            if (options.cacheInMemory) {
                memoryCache.put(key, bitmap);
            }
            mainHandler.post(() -> {
                if (!url.equals(targets.get(view))) {
                    if (listener != null) {
                        listener.onLoadingCancelled(url, view);
                    }
                    return;
                }
                targets.remove(view);
                view.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onLoadingComplete(url, view, bitmap);
                }
            });
        });
    }

    /** Loads one image on the calling (background) thread, through the disk cache. */
    public Bitmap loadSync(Context context, String url) throws IOException {
        ensureInit(context);
        return fetch(url, 0, 0, config.defaultDisplayOptions.cacheOnDisk);
    }

    private void fail(String url, ImageView view, ImageLoadingListener listener, Throwable cause) {
        if (LogConfig.isEnabled()) {
            Log.w(TAG, "load failed: " + url, cause);
        }
        if (listener != null) {
            listener.onLoadingFailed(url, view, new FailReason(cause));
        }
    }

    private Bitmap fetch(String url, int width, int height, boolean cacheOnDisk) throws IOException {
        File dir = new File(config.context.getCacheDir(), "ad_images");
        File file = new File(dir, config.fileNameGenerator.generate(url));
        if (!file.exists()) {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File tmp = new File(dir, file.getName() + ".tmp");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            try {
                if (conn.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
            } finally {
                conn.disconnect();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        }
        Bitmap bitmap = decode(file, width, height);
        if (!cacheOnDisk) {
            file.delete();
        } else {
            trimDiskCache(dir);
        }
        if (bitmap == null) {
            file.delete();
            throw new IOException("cannot decode " + url);
        }
        return bitmap;
    }

    private static Bitmap decode(File file, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), opts);
            int sample = 1;
            while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getPath(), opts);
    }

    private void trimDiskCache(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= config.diskCacheSize) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= config.diskCacheSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }
}
