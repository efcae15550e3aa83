/*
 * Makes and caches list thumbnails. Each decoded file is scaled to 105x90 dp and kept in a static
 * list keyed by path, so repeated requests reuse the same bitmap. getCache must run before
 * loadThumbnail, because the list starts out null. The class also holds a static link to the
 * explorer fragment, which the search adapter uses to signal deletions.
 */
package com.veltetor.fileexplorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BitmapCache
{
	/**
	 * Shared across all callers and searched linearly by path, so a lookup costs time proportional
	 * to the number of cached files.
	 */
	public static List<CacheEntry> cache = null;

	/**
	 * Rounds to the nearest pixel: 105 dp at density 1.5 gives 157.5 + 0.5 = 158 px.
	 */
	public static int dpToPx(Context ctx, float dp)
	{
		float density = ctx.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public static Bitmap loadThumbnail(Context context, String fileName)
	{
		if (!TextUtils.isEmpty(fileName))
		{
			Log.v("bitmap", fileName);
			Bitmap btm = null;
			// Iterates cache directly, so a null list here throws; getCache creates it.
			for (int i = 0; i < cache.size(); i++)
			{
				CacheEntry entry = cache.get(i);
				if (fileName.equals(entry.path))
				{
					btm = entry.bitmap;
					break;
				}
			}
			if (btm == null)
			{
				CacheEntry entry = new CacheEntry();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 1;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inJustDecodeBounds = false;
				// Decodes at full resolution (sample size 1) in RGB_565, which uses two bytes per
				// pixel.
				Bitmap orig = BitmapFactory.decodeFile(fileName, opts);
				if (orig != null)
				{
					// The full-size bitmap is recycled once the scaled copy exists, so only the
					// thumbnail is kept.
					btm = ThumbnailUtils.extractThumbnail(orig, dpToPx(context, 105), dpToPx(context, 90));
					orig.recycle();
					entry.bitmap = btm;
				}
				else
				{
					btm = orig;
					entry.bitmap = btm;
				}
				entry.path = fileName;
				cache.add(entry);
			}
			return btm;
		}
		return null;
	}

	public static List<CacheEntry> getCache()
	{
		if (cache == null)
		{
			cache = new ArrayList<CacheEntry>();
		}
		return cache;
	}

	/**
	 * Set elsewhere; FileSearchAdapter.deleteSelected and PendingLoadTask read it and skip their
	 * work while it is null.
	 */
	public static FileExplorerViewFragment explorerFragment = null;
}
