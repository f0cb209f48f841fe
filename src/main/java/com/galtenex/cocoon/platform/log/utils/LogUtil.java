/*
 * Stores a log description on the current Struts request under "__LOG_DESC__", prefixing the
 * operator and a space when the operator is non-blank.
 */
package com.galtenex.cocoon.platform.log.utils;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * 系统日志处理帮助类
 *
 */
public final class LogUtil {

	/**
	 * 记录日志描述
	 *
	 * @param operator
	 * @param logDetail
	 */
	public static void logDetail(String operator, String logDetail) {

		ServletActionContext.getRequest().setAttribute("__LOG_DESC__", (StringUtils.isNotBlank(operator) ? operator + " " : "") + logDetail);
	}
}
