package com.veltetor.utils;

/**
 * 应用常量
 */
public class AppConstants {
	/** 检查更新时发给升级服务器的应用标识（参数 appkey） */
	public static final String appKey = "veltetor_browser_android";
}
