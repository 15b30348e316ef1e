/*
 * Formats a date as year-month-day, building a new SimpleDateFormat for each call in the default
 * time zone.
 */
package com.renvora.plat.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化。
 */
public class TimeUtils {

	// 只取日期部分，如 2015-06-01
	public static String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
}
