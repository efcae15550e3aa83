/*
 * Loads the weather city list by reading the whole asset file into memory and parsing it with
 * fastjson as an array of CitySite; each call reads the asset again and returns a new list.
 */
package com.veltetor.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.veltetor.websitenav.model.CitySite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 天气城市列表，来自 assets 中的 city_list.json：
 * [{"id":"..","cityName":"..","provinceName":"..","zhongwen":"..","pinyin":"..","py":".."}, ...]
 */
public class CityListUtils {
	private static final String CITY_FILE = "city_list.json";

	/**
	 * 读取失败时返回 null
	 */
	public static ArrayList<CitySite> loadCityList(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open(CITY_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads in 4 KB chunks until end of stream, so the full file is in memory before
			// decoding as UTF-8.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Any failure, including a missing asset or malformed JSON, ends in the catch with a
			// null return, and the stream is closed in finally either way.
			return new ArrayList<CitySite>(JSON.parseArray(out.toString("UTF-8"), CitySite.class));
		} catch (Exception e) {
			LogUtils.error("CityListUtils", "loadCityList: " + e.toString());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
