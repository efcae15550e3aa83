/*
 * Static helpers for the image cache. saveImage starts a SaveImageTask to copy a cached image when
 * the storage check passes, getCachePath builds the loader's cache-file path, and createNoMedia
 * puts a ".nomedia" marker file in a directory.
 */
package com.veltetor.common.image;

import android.content.Context;
import android.webkit.URLUtil;

import com.veltetor.utils.AppUtils;
import com.veltetor.utils.FileConstants;

import java.io.File;

public class ImageUtils {
	public static final String cacheDir = FileConstants.IMAGE_CACHE_PATH;
	public static void saveImage(final Context context,String imgUrl,final String saveDir,String fileName) {
		if(AppUtils.checkStorage(context, true)){
			new SaveImageTask(context,imgUrl,saveDir,fileName).execute();
		}
	}

	public static void createNoMedia(String cacheDir) {
		File outFile = new File(cacheDir + ".nomedia");
		if (!outFile.exists()) {
			try {
				outFile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getCachePath(String url) {
		String nameMD5 = ImageLoader.sanitizeUrl(url);
		String cachePath = ImageLoader.CACHE_DIR + nameMD5;
		return cachePath;
	}
	static String getFileName(String s) {
		if(s!=null && URLUtil.isValidUrl(s.trim())){
		s=s.trim();
		return s.substring(s.lastIndexOf("/")+1);
		}else{
		return null;
		}
		}
}
