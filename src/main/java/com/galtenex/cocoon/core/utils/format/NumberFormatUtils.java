/*
 * Formats a number with a new DecimalFormat on each call, so pattern syntax and rounding follow
 * that class.
 */
package com.galtenex.cocoon.core.utils.format;

import java.text.DecimalFormat;

/**
 * 数字格式化工具
 */
public final class NumberFormatUtils {

	private NumberFormatUtils(){}

	/**
	 * 按格式格式化数字, 如 format(12, "0000") 得 "0012"
	 */
	public static String format(Number number, String pattern) {
		return new DecimalFormat(pattern).format(number);
	}

}
