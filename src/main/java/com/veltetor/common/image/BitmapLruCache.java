/*
 * Memory cache keyed by URL that holds soft references to bitmaps; the capacity goes to LruCache,
 * and eviction is left entirely to the parent's removeEldestEntry.
 */
package com.veltetor.common.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Map;

final class BitmapLruCache extends LruCache<String, SoftReference<Bitmap>> {
    private static final long serialVersionUID = 7449209979228648352L;

    BitmapLruCache(int capacity) {
        super(capacity);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> entry) {
        return super.removeEldestEntry(entry);
    }
}
