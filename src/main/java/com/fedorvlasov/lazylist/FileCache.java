/*
 * Maps image URLs to files in one cache directory chosen by the constructor: a "lazylist" folder
 * under the image cache path when external storage is mounted, otherwise the app's cache
 * directory. getFile only names the file; callers write it.
 */
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.os.Environment;

import com.veltetor.utils.FileConstants;

import java.io.File;

/**
 * 图片文件缓存：有SD卡时放在SD卡上，否则放在应用缓存目录
 */
class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			cacheDir = new File(FileConstants.IMAGE_CACHE_PATH, "lazylist");
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * @param url 图片地址
	 * @param forceRedownload 删除已缓存的文件，以便重新下载
	 */
	public File getFile(String url, boolean forceRedownload) {
		// 以url的hashCode作为文件名
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		if (forceRedownload && f.exists())
			f.delete();
		return f;
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		// listFiles gives null if the directory is gone.
		if (files == null)
			return;
		for (File f : files)
			f.delete();
	}
}
