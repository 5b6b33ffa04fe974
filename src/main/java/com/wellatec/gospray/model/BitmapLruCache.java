package com.wellatec.gospray.model;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmap cache whose capacity and entry sizes are both counted in kilobytes, so sizeOf and the
 * constructor argument must stay in the same unit.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    //default cache size is a 32nd of the maximum heap, in kilobytes
    public static int getDefaultLruCacheSize()
    {
        // Divide before the int cast so that large heaps don't overflow. For example, a 256 MB
        // heap gives 262144 KB, and / 32 gives 8192 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        return maxMemory / 32;
    }

    public BitmapLruCache()
    {
        this(getDefaultLruCacheSize());
    }

    public BitmapLruCache(int sizeKB)
    {
        super(sizeKB);
    }

    /**
     * Integer division rounds down, so a bitmap under 1 KB counts as 0. Example: 400 row bytes ×
     * 100 rows = 40000 bytes, which counts as 39.
     */
    @Override
    protected int sizeOf(String key, Bitmap bitmap)
    {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    public Bitmap getBitmap(String key)
    {
        return get(key);
    }

    public void putBitmap(String key, Bitmap bitmap)
    {

        put(key, bitmap);
    }

}
