/*
 * Loads the image of a URL into this view. load tries the memory cache on the calling thread; on a
 * miss, a shared three-thread pool reads the disk file, downloads when needed, fills the caches
 * and posts the result to the main looper. show then sets the bitmap and calls the listener, but
 * only for the newest load, judged by the loadCount stamp. The cache key is the configuration's
 * identifier, else the URL. Each load keeps the configuration it started with, so a later
 * setImageConfiguration affects only later loads.
 */
package com.synonix.imagedownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ImageView that shows the image of a URL, taken from the memory cache, else the disk folder,
 * else downloaded (and then kept in both caches as its configuration allows). Loading runs on a
 * background thread; the image is set and the listener called on the main thread.
 */
public class MYImageView extends ImageView {

    /**
     * Static, so at most three loads run at once across every MYImageView; others wait in the
     * executor's queue.
     */
    private static final ExecutorService loader = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MyImageViewConfiguration configuration = new MyImageViewConfiguration();
    private ImageLoadedAndSetToView listener;
    private String imageUrl;
    private Bitmap imageBitmap;
    // Counts the loads, so a late result of an earlier URL is not set over a newer one.
    private int loadCount = 0;

    public MYImageView(Context context) {
        super(context);
    }

    public MYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageConfiguration(MyImageViewConfiguration configuration) {
        this.configuration = configuration;
        // The scale type is applied only when scaling is asked for and one is given; otherwise the
        // view keeps its own.
        if (configuration.needsScaling && configuration.scaleType != null) {
            setScaleType(configuration.scaleType);
        }
    }

    public void setImageLoadedIntoViewListener(ImageLoadedAndSetToView listener) {
        this.listener = listener;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setImageUrl(String url) {
        // Set before load so getKey can fall back to the URL when no identifier is configured.
        imageUrl = url;
        load(url);
    }

    /** Shows the cached image, without going to the network. */
    public void loadImageFromStorage() {
        // With a null url nothing is downloaded, so a miss in both caches ends with isLoaded false
        // and isCached true.
        load(null);
    }

    public boolean checkIfImageExistsInCache() {
        String key = getKey();
        if (key == null) {
            return false;
        }
        if (configuration.isMemoryCacheEnabled && configuration.memoryCache != null
                && configuration.memoryCache.getBitmapFromMemCache(key) != null) {
            return true;
        }
        return configuration.isDiskCacheEnabled
                && StorageManager.getImageFile(getContext(), configuration.folderName, key).exists();
    }

    private String getKey() {
        return configuration.identifier != null ? configuration.identifier : imageUrl;
    }

    private void load(final String url) {
        // After loads 1 and 2 start, loadCount is 2, so show drops load 1's result when it
        // arrives.
        final int load = ++loadCount;
        final String key = getKey();
        final MyImageViewConfiguration conf = configuration;
        if (key != null && conf.isMemoryCacheEnabled && conf.memoryCache != null) {
            Bitmap bitmap = conf.memoryCache.getBitmapFromMemCache(key);
            if (bitmap != null) {
                // A memory hit is shown before load returns, with no thread hop, and reported as
                // cached.
                show(load, bitmap, true);
                return;
            }
        }
        final Context context = getContext().getApplicationContext();
        loader.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sampleSize of 0 or less is raised to 1, the full size.
                options.inSampleSize = Math.max(1, conf.sampleSize);
                File file = (key != null && conf.isDiskCacheEnabled)
                        ? StorageManager.getImageFile(context, conf.folderName, key) : null;
                Bitmap bitmap = null;
                // Stays true unless the network is tried, so a disk hit and a miss with no URL
                // both report as cached.
                boolean isCached = true;
                if (file != null && file.exists()) {
                    bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                }
                if (bitmap == null && url != null) {
                    isCached = false;
                    byte[] bytes = download(url);
                    if (bytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        if (bitmap != null && file != null) {
                            // The downloaded bytes are saved, not the decoded bitmap, so the disk
                            // copy keeps full resolution whatever sampleSize was used.
                            save(file, bytes);
                        }
                    }
                }
                // Disk hits also go into memory, so the next load of the key is served without the
                // pool.
                if (bitmap != null && key != null && conf.isMemoryCacheEnabled && conf.memoryCache != null) {
                    conf.memoryCache.addBitmapToMemoryCache(key, bitmap);
                }
                final Bitmap result = bitmap;
                final boolean fromCache = isCached;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(load, result, fromCache);
                    }
                });
            }
        });
    }

    private void show(int load, Bitmap bitmap, boolean isCached) {
        if (load != loadCount) {
            return;
        }
        // A failed load leaves the earlier image shown and imageBitmap unchanged, yet the listener
        // is still called.
        if (bitmap != null) {
            imageBitmap = bitmap;
            setImageBitmap(bitmap);
        }
        if (listener != null) {
            listener.imageDownloadedAndSetToView(this, bitmap != null, isCached);
        }
    }

    private static byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void save(File file, byte[] bytes) {
        // The file's parent is the cache folder built by StorageManager, so it is never null;
        // mkdirs creates it when missing.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
