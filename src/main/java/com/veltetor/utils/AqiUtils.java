/*
 * Turns an AQI integer into its grade label using inclusive upper bounds.
 */
package com.veltetor.utils;

/**
 * 空气质量指数(AQI)的文字描述
 */
public class AqiUtils {
	/**
	 * 按国家标准分级：0-50 优，51-100 良，101-150 轻度污染，151-200 中度污染，
	 * 201-300 重度污染，300以上严重污染；负数（-1 表示无数据）返回"暂无"
	 */
	public static String getAqiDescription(int aqi) {
		// Bounds are inclusive: 50 is 优, 51 is 良, 300 is 重度污染, and 301 or more is 严重污染.
		if (aqi < 0) {
			return "暂无";
		} else if (aqi <= 50) {
			return "优";
		} else if (aqi <= 100) {
			return "良";
		} else if (aqi <= 150) {
			return "轻度污染";
		} else if (aqi <= 200) {
			return "中度污染";
		} else if (aqi <= 300) {
			return "重度污染";
		}
		return "严重污染";
	}
}
