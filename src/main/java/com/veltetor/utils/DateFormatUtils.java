/*
 * Formats dates for the weather display: pattern formatting, a today or tomorrow label for
 * forecast dates, and clock time from second-based timestamps. The day comparisons use
 * default-zone calendars and match on year plus day of year.
 */
package com.veltetor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormatUtils {

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * 天气预报日期("年-月-日")：今天返回"今天"，明天返回"明天"，
	 * 其他日期或无法解析时返回空串，由调用方显示星期
	 */
	public static String formatDate(String date) {
		Date day;
		try {
			// The pattern accepts both single and two-digit month and day; text after a parsed
			// date is ignored, and only an unparseable start gives an empty string.
			day = new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).parse(date);
		} catch (ParseException e) {
			return "";
		}
		Calendar target = Calendar.getInstance();
		target.setTime(day);
		Calendar today = Calendar.getInstance();
		if (isSameDay(target, today)) {
			return "今天";
		}
		// Adding a day handles the end of a year, so 31 December's tomorrow matches 1 January of
		// the next year.
		today.add(Calendar.DAY_OF_YEAR, 1);
		if (isSameDay(target, today)) {
			return "明天";
		}
		return "";
	}

	/**
	 * 天气更新时间，参数为秒级时间戳，显示为"HH:mm"
	 */
	public static String formatUpdateTime(long seconds) {
		// seconds is multiplied in long arithmetic, so 3600 becomes 3600000 ms.
		return format(new Date(seconds * 1000L), "HH:mm");
	}

	/**
	 * Year and day of year are compared together so the same day of year in different years is not
	 * treated as equal.
	 */
	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
