/*
 * Keeps decoded bitmaps in an LruCache by identifier, measuring each in whole kilobytes so the
 * capacity passed in is a kilobyte total.
 */
package com.synonix.imagedownloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of bitmaps by identifier, sized in kilobytes.
 */
public class LruImageCache extends LruCache<String, Bitmap> {

    public LruImageCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // A 400x300 ARGB_8888 bitmap, 480000 bytes, counts as 468.
        return bitmap.getByteCount() / 1024;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : get(key);
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        put(key, bitmap);
    }
}
