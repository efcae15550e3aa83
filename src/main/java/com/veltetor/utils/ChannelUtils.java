/*
 * Reads the icon of an APK file that is not installed, by parsing the archive through the package
 * manager.
 */
package com.veltetor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * 安装包相关工具
 */
public class ChannelUtils {

	/**
	 * 读取本地 apk 文件的应用图标；不是有效安装包时返回 null
	 */
	public static Drawable loadDrawable(Context context, String path) {
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		// A file that is missing or is not a readable package gives null info, and the caller gets
		// null.
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		ApplicationInfo appInfo = info.applicationInfo;
		// 未安装的包需指明资源所在文件，才能取出图标
		appInfo.sourceDir = path;
		appInfo.publicSourceDir = path;
		return appInfo.loadIcon(pm);
	}
}
