/*
 * Static helpers that pass exceptions to the exceptionLogService bean and turn a full stack trace
 * into a string using Commons Lang.
 */
package com.galtenex.cocoon.platform.util;

import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.platform.exception.service.ExceptionLogService;

/**
 * ExceptionUtils<br>
 * 异常辅助工具类<br>
 */
public final class ExceptionUtils {

	private ExceptionUtils() {}
	
	/**
	 * Looked up once when the class initializes, so the Spring context must exist before first
	 * use.
	 */
	private final static ExceptionLogService exceptionLogService = 
			(ExceptionLogService) SpringContextUtils
			.getBean("exceptionLogService");

	public static void logException(Exception e){
		exceptionLogService.logException(e);
	}
	
	/**
	 * 获得异常的完整堆栈信息
	 * @param e
	 * @return
	 */
	public static String getFullStackTrace(Exception e) {
		return org.apache.commons.lang.exception.ExceptionUtils.getFullStackTrace(e);
	}
	
}
