package com.veltetor.utils;

import android.os.Environment;

/**
 * 应用在SD卡上使用的目录，均以"/"结尾
 */
public class FileConstants {
	/** SD卡根目录 */
	private static final String SDCARD = Environment.getExternalStorageDirectory().getPath() + "/";

	/** 应用数据根目录，与 fileexplorer.FileConstants 的缓存目录名一致 */
	private static final String APP_DIR = SDCARD + "miren_browser/";

	/** 网络图片缓存 */
	public static final String IMAGE_CACHE_PATH = APP_DIR + "imagecaches/";

	/** 闪屏广告等下载图片 */
	public static final String IMAGE_DIR = APP_DIR + "images/";

	/** 快速链接图标 */
	public static final String ICON_PATH = APP_DIR + "icons/";

	/** 截图等临时缓存，可整体清理 */
	public static final String cacheDir = APP_DIR + "cache/";

	/** 默认下载目录，文件管理扫描的应用目录 */
	public static final String downloadDir = SDCARD + "ExampleBrowser/";
}
