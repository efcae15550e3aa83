/*
 * Weather record for one place: location strings, current readings kept as strings, an update
 * timestamp and seven WeatherDay forecasts. Static lookup tables turn an integer weather code into
 * a display name or into a large, small or night small drawable. Each table starts empty and is
 * filled by its getter on first call, then the same map is returned on every later call. All four
 * tables use the same 22 codes, so a code known to one is known to all.
 */
package com.veltetor.websitenav.model;

import com.veltetor_news.R;

import java.util.HashMap;

public class Weather {

	/**
	 * Matches the "yes" value that, by its own comment, makes showDetail turn details on; it is a
	 * plain case-sensitive string.
	 */
	public static final String WEATHER_DETAIL24_YES = "yes";
	public int id;
	/**
	 * The location strings area, prov, city and pinyin are kept separately, with no cross-check
	 * between them.
	 */
	public String area;
	public String prov;
	public String city;
	public String pinyin;
	
	public String O3;		// 臭氧
	public String temp;		// 实时气温
	public String dayType;
	public String showDetail;//是否显示详情，yes显示
	public long updateTime;// 更新时间戳
	public String aqi;		//空气质量
	public String SO2;		//二氧化硫
	public String PM10;		//可吸入颗粒物
	public String CO;		//一氧化碳
	public String PM25;		//细颗粒物
	public String NO2;		//二氧化氮
	 

	/**
	 * Seven fixed forecast slots rather than a list, so callers reach each day by field name, and
	 * any slot may be null when unset.
	 */
	public WeatherDay day1;
	public WeatherDay day2;
	public WeatherDay day3;
	public WeatherDay day4;
	public WeatherDay day5;
	public WeatherDay day6;
	public WeatherDay day7;
	public String nongli;
	
	/**
	 * Shared by every Weather instance and every caller, and filled lazily by the getters below.
	 */
	private static HashMap<Integer,Integer> mapWeatherIconIcon = new HashMap<Integer, Integer>();
    private static HashMap<Integer,Integer> mapWeatherSmallIcon = new HashMap<Integer, Integer>();
    private static HashMap<Integer,Integer> mapWeatherSmallIconNight = new HashMap<Integer, Integer>();
	

    private static HashMap<Integer,String> mapWeatherString = new HashMap<Integer,String>();
	/**
	 * Returns the live static map, not a copy, so a caller's put or remove changes it for
	 * everyone; if it is ever emptied, the next call refills all 22 entries.
	 */
	public static HashMap<Integer, String> getMapWeatherString() {
		// An empty map is the only sign that setup has not happened, so in the normal case the
		// table is built once per process.
		if(mapWeatherString.size() < 1){
			
			mapWeatherString.put(10, "雨夹雪");
			mapWeatherString.put(11, "小雨");
			mapWeatherString.put(12, "大雨");
			mapWeatherString.put(13, "小雪");
			mapWeatherString.put(14, "大雪");
			mapWeatherString.put(16, "中雪");
			mapWeatherString.put(19, "浮尘");
			mapWeatherString.put(20, "雾");
			mapWeatherString.put(26, "阴");
			mapWeatherString.put(28, "多云");
			mapWeatherString.put(32, "晴");
			mapWeatherString.put(37, "雷阵雨");
			mapWeatherString.put(39, "阵雨");
			mapWeatherString.put(40, "暴雨");
			mapWeatherString.put(41, "阵雪");
			mapWeatherString.put(42, "暴雪");
			mapWeatherString.put(60, "大暴雨");
			mapWeatherString.put(61, "冻雨");
			mapWeatherString.put(62, "沙尘暴");
			mapWeatherString.put(63, "扬沙");
			mapWeatherString.put(64, "中雨");
			mapWeatherString.put(65, "霾");
		}
		return mapWeatherString;
	}
	
	/**
	 * Maps each weather code to its large drawable under the same key, e.g. get(32) gives
	 * R.drawable.weather_32; a code outside the table, such as 15, gives null, so callers need a
	 * fallback.
	 */
	public static HashMap<Integer, Integer> getMapWeatherIconIcon() {
		if(mapWeatherIconIcon.size() < 1){
			
			mapWeatherIconIcon.put(10, R.drawable.weather_10);
			mapWeatherIconIcon.put(11, R.drawable.weather_11);
			mapWeatherIconIcon.put(12, R.drawable.weather_12);
			mapWeatherIconIcon.put(13, R.drawable.weather_13);
			mapWeatherIconIcon.put(14, R.drawable.weather_14);
			mapWeatherIconIcon.put(16, R.drawable.weather_16);
			mapWeatherIconIcon.put(19, R.drawable.weather_19);
			mapWeatherIconIcon.put(20, R.drawable.weather_20);
			mapWeatherIconIcon.put(26, R.drawable.weather_26);
			mapWeatherIconIcon.put(28, R.drawable.weather_28);
			mapWeatherIconIcon.put(32, R.drawable.weather_32);
			mapWeatherIconIcon.put(37, R.drawable.weather_37);
			mapWeatherIconIcon.put(39, R.drawable.weather_39);
			mapWeatherIconIcon.put(40, R.drawable.weather_40);
			mapWeatherIconIcon.put(41, R.drawable.weather_41);
			mapWeatherIconIcon.put(42, R.drawable.weather_42);
			mapWeatherIconIcon.put(60, R.drawable.weather_60);
			mapWeatherIconIcon.put(61, R.drawable.weather_61);
			mapWeatherIconIcon.put(62, R.drawable.weather_62);	
			mapWeatherIconIcon.put(63, R.drawable.weather_63);
			mapWeatherIconIcon.put(64, R.drawable.weather_64);
			mapWeatherIconIcon.put(65, R.drawable.weather_65);
			
		}
		return mapWeatherIconIcon;
	} 
	
	
	/**
	 * Same 22 codes as the large table, each mapped to its weather_<code>_small drawable, e.g. 63
	 * to R.drawable.weather_63_small.
	 */
	public static HashMap<Integer, Integer> getMapWeatherSmallIcon() {
		if(mapWeatherSmallIcon.size() < 1){ 
			
			mapWeatherSmallIcon.put(10, R.drawable.weather_10_small);
			mapWeatherSmallIcon.put(11, R.drawable.weather_11_small);
			mapWeatherSmallIcon.put(12, R.drawable.weather_12_small);
			mapWeatherSmallIcon.put(13, R.drawable.weather_13_small);
			mapWeatherSmallIcon.put(14, R.drawable.weather_14_small);
			mapWeatherSmallIcon.put(16, R.drawable.weather_16_small);
			mapWeatherSmallIcon.put(19, R.drawable.weather_19_small);
			mapWeatherSmallIcon.put(20, R.drawable.weather_20_small);
			mapWeatherSmallIcon.put(26, R.drawable.weather_26_small);
			mapWeatherSmallIcon.put(28, R.drawable.weather_28_small);
			mapWeatherSmallIcon.put(32, R.drawable.weather_32_small);
			mapWeatherSmallIcon.put(37, R.drawable.weather_37_small);
			mapWeatherSmallIcon.put(39, R.drawable.weather_39_small);
			mapWeatherSmallIcon.put(40, R.drawable.weather_40_small);
			mapWeatherSmallIcon.put(41, R.drawable.weather_41_small);
			mapWeatherSmallIcon.put(42, R.drawable.weather_42_small);
			mapWeatherSmallIcon.put(60, R.drawable.weather_60_small);
			mapWeatherSmallIcon.put(61, R.drawable.weather_61_small);
			mapWeatherSmallIcon.put(62, R.drawable.weather_62_small);	
			mapWeatherSmallIcon.put(63, R.drawable.weather_63_small);
			mapWeatherSmallIcon.put(64, R.drawable.weather_64_small);
			mapWeatherSmallIcon.put(65, R.drawable.weather_65_small);
			
		}
		return mapWeatherSmallIcon;
	}
	
	/**
	 * Night version of the small table: same keys, each mapped to weather_<code>_small_night, so
	 * switching tables for night mode needs no code conversion.
	 */
	public static HashMap<Integer, Integer> getMapWeatherSmallIconNight() {
		if(mapWeatherSmallIconNight.size() < 1){
			
			mapWeatherSmallIconNight.put(10, R.drawable.weather_10_small_night);
			mapWeatherSmallIconNight.put(11, R.drawable.weather_11_small_night);
			mapWeatherSmallIconNight.put(12, R.drawable.weather_12_small_night);
			mapWeatherSmallIconNight.put(13, R.drawable.weather_13_small_night);
			mapWeatherSmallIconNight.put(14, R.drawable.weather_14_small_night);
			mapWeatherSmallIconNight.put(16, R.drawable.weather_16_small_night);
			mapWeatherSmallIconNight.put(19, R.drawable.weather_19_small_night);
			mapWeatherSmallIconNight.put(20, R.drawable.weather_20_small_night);
			mapWeatherSmallIconNight.put(26, R.drawable.weather_26_small_night);
			mapWeatherSmallIconNight.put(28, R.drawable.weather_28_small_night);
			mapWeatherSmallIconNight.put(32, R.drawable.weather_32_small_night);
			mapWeatherSmallIconNight.put(37, R.drawable.weather_37_small_night);
			mapWeatherSmallIconNight.put(39, R.drawable.weather_39_small_night);
			mapWeatherSmallIconNight.put(40, R.drawable.weather_40_small_night);
			mapWeatherSmallIconNight.put(41, R.drawable.weather_41_small_night);
			mapWeatherSmallIconNight.put(42, R.drawable.weather_42_small_night);
			mapWeatherSmallIconNight.put(60, R.drawable.weather_60_small_night);
			mapWeatherSmallIconNight.put(61, R.drawable.weather_61_small_night);
			mapWeatherSmallIconNight.put(62, R.drawable.weather_62_small_night);	
			mapWeatherSmallIconNight.put(63, R.drawable.weather_63_small_night);
			mapWeatherSmallIconNight.put(64, R.drawable.weather_64_small_night);
			mapWeatherSmallIconNight.put(65, R.drawable.weather_65_small_night);
			
		}
		return mapWeatherSmallIconNight;
	}
}
