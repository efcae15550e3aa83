/*
 * Finds the root path of primary external storage and of a removable card, and formats the free
 * space on either for display. Each size method passes a path from the matching path method into
 * getAvailableSize. That method returns null for a null path, so an unmounted or absent volume
 * gives null all the way through.
 */
package com.veltetor.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * 存储路径与剩余空间。"SD卡"指主外部存储（内置存储），"外置SD卡"指另插的可移除卡。
 */
public class StorageUtils {

	/**
	 * 主外部存储根目录；未挂载时返回 null
	 */
	public static String getSdPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 外置SD卡根目录；没有时返回 null
	 */
	public static String getExtraSdPath(Context context) {
		File[] dirs = context.getExternalFilesDirs(null);
		// 第一个是主外部存储，其后是可移除的卡
		for (int i = 1; i < dirs.length; i++) {
			File dir = dirs[i];
			if (dir == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
				continue;
			}
			// 应用目录形如 <卡根目录>/Android/data/<包名>/files
			String path = dir.getPath();
			int index = path.indexOf("/Android/data/");
			// Cuts the app-specific suffix to get the card root, e.g.
			// /storage/ABCD/Android/data/pkg/files gives /storage/ABCD; without the marker, or
			// with it at index 0, the whole path is kept.
			return index > 0 ? path.substring(0, index) : path;
		}
		return null;
	}

	/**
	 * 主外部存储剩余空间，如"1.2 GB"；未挂载时返回 null
	 */
	public static String getSdAvailableSize(Context context) {
		return getAvailableSize(context, getSdPath());
	}

	/**
	 * 外置SD卡剩余空间；没有外置卡时返回 null
	 */
	public static String getExtraSdAvailableSize(Context context) {
		return getAvailableSize(context, getExtraSdPath(context));
	}

	private static String getAvailableSize(Context context, String path) {
		if (path == null) {
			return null;
		}
		StatFs stat = new StatFs(path);
		// The cast to long comes before the product, so a large volume does not overflow int.
		long bytes = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		return Formatter.formatFileSize(context, bytes);
	}
}
