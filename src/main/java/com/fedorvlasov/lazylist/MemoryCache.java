/*
 * Keeps decoded bitmaps in an access-ordered LinkedHashMap with a running byte total. Each put
 * adds the new size and subtracts any replaced bitmap, then evicts until the total fits a quarter
 * of the heap limit.
 */
package com.fedorvlasov.lazylist;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存图片缓存，总大小超过可用内存的1/4时先移除最久未用的
 */
class MemoryCache {

	private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(10, 0.75f, true);
	private long size = 0;
	private final long limit = Runtime.getRuntime().maxMemory() / 4;

	public synchronized Bitmap get(String id) {
		return cache.get(id);
	}

	public synchronized void put(String id, Bitmap bitmap) {
		if (id == null || bitmap == null)
			return;
		Bitmap old = cache.put(id, bitmap);
		if (old != null)
			size -= getSizeInBytes(old);
		size += getSizeInBytes(bitmap);
		checkSize();
	}

	private void checkSize() {
		Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
		// Iterating from the head removes the least recently used first; the bitmap just put can
		// itself be dropped if it alone exceeds the limit.
		while (size > limit && iter.hasNext()) {
			size -= getSizeInBytes(iter.next().getValue());
			iter.remove();
		}
	}

	public synchronized void clear() {
		cache.clear();
		size = 0;
	}

	private long getSizeInBytes(Bitmap bitmap) {
		return (long) bitmap.getRowBytes() * bitmap.getHeight();
	}
}
