/*
 * Small helpers for java.util.Date that use the JVM default time zone when formatting and reading
 * fields.
 */
package com.galtenex.cocoon.core.utils.time.ext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具
 */
public final class TimeUtils {

	private TimeUtils(){}

	/**
	 * 当前时间
	 */
	public static Date now() {
		return new Date();
	}

	/**
	 * 时间转字符串 yyyy-MM-dd HH:mm:ss, null返回null
	 */
	public static String datetimeToString(Date date) {
		// A fresh SimpleDateFormat per call means no instance is shared across threads.
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * 两个时间相差的毫秒数(end - start), 任一为null返回0
	 */
	public static long differentTime(Date end, Date start) {
		// Example: an end of 5000 ms and a start of 2000 ms give 3000; an end earlier than the
		// start gives a negative result.
		return (end == null || start == null) ? 0L : end.getTime() - start.getTime();
	}

	/**
	 * 取年份
	 */
	public static int getYear(Date date) {
		// Unlike the other helpers, there is no null check; a null date fails inside setTime.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

}
