/*
 * Static settings for the file explorer: a secure-folder path, cache folder names, a set of hidden
 * paths, the zip MIME type, two mode numbers and an SD card mount check.
 */
package com.veltetor.fileexplorer;

import android.os.Environment;

import java.util.HashSet;

public class FileConstants {
    static String secureDirPath = "/mnt/sdcard/.android_secure";
	static String[] cacheDirNames = {"miren_browser/imagecaches"};
	public static HashSet<String> hiddenPaths = new HiddenPathSet();

	public static boolean isSdCardMounted()
	{
		// True only when the external storage state equals MEDIA_MOUNTED; read-only or unmounted
		// states give false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	public static String zipMimeType = "application/zip";

	public static int  modeNone = 0;
	public static int  modeDefault = 1;
}
