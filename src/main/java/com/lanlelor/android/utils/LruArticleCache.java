package com.lanlelor.android.utils;

import android.util.LruCache;

public class LruArticleCache {
    private LruCache<Object, String> lruCache;

    /**
     * cacheSize is in kilobytes, because sizeOf reports each entry in KB.
     */
    public LruArticleCache(int cacheSize) {
        lruCache = new LruCache<Object, String>(cacheSize) {
            @Override
            protected int sizeOf(Object key, String value) {
                // Whole KB, rounded down: a 1500-byte string counts as 1, and anything under 1024
                // bytes counts as 0.
                return LruArticleCache.getSizeInBytes(value) / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, Object key,
                                        String oldValue, String newValue) {
                android.util.Log.i("", "the entity is removed  " + key);
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };
    }

    // this function is to add the string to the cache under the given key if it isn't cached yet
    public void addStringToMemoryCache(Object key, String value) {
        // Never replaces an existing entry. The lookup also marks the key as recently used.
        if (getStringFromMemCache(key) == null) {
            lruCache.put(key, value);
        }
    }

    // this function is return the string from the cache if found
    public String getStringFromMemCache(Object key) {
        return lruCache.get(key);
    }

    // this function is to check if the string is already added to cache or not
    public boolean checkIfStringIsInCache(Object key) {
        return lruCache.get(key) != null;
    }

    public static int getSizeInBytes(String text) {
        // Counts bytes in the platform default charset.
        return text.getBytes().length;
    }
}
