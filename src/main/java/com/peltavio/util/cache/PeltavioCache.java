/*
 * Holds one process-wide LruCache that maps string keys to any objects. The first getInstance call
 * creates it, and every later call returns that same instance. Put, get and clear pass straight
 * through to the cache, so an entry evicted for space comes back from getDataFromCache as null.
 */
package com.peltavio.util.cache;

import android.content.Context;
import android.util.LruCache;

public class PeltavioCache {

    private static PeltavioCache mPeltavioCache = null;
    private LruCache<String, Object> mLruCache;
    private final int cacheSize;
    private final int maxMemory;
    private Context ctx;

    private PeltavioCache(Context ctx) {
        this.ctx = ctx;
        // Heap limit in kilobytes: a 256 MB heap gives 268435456 / 1024 = 262144, and the line
        // below turns that into 32768.
        maxMemory = (int) Runtime.getRuntime().maxMemory() / 1024;

        // Use 1/8th of the available memory for this memory cache.
        cacheSize = maxMemory / 8;
        // LruCache's default sizeOf counts every entry as 1, so this capacity caps the number of
        // entries, not their bytes.
        mLruCache = new LruCache<String, Object>(cacheSize);
    }

    public static PeltavioCache getInstance(Context ctx) {
        if (mPeltavioCache == null) {
            // Only the context passed on this first call is kept; contexts passed to later calls
            // are ignored.
            mPeltavioCache = new PeltavioCache(ctx);
        }
        return mPeltavioCache;
    }

    public void putDataToCache(String key, Object obj) {
        mLruCache.put(key, obj);
    }

    public Object getDataFromCache(String key) {
        return mLruCache.get(key);
    }

    public void clearCache(){
        mLruCache.evictAll();
    }

}
