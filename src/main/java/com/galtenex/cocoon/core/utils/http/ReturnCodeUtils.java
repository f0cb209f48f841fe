/*
 * Maps symbolic names such as CODE_SUCCESS to values from return_code.properties, loaded once from
 * the classpath when the class initializes. HttpUtils calls it for every result code it sets.
 */
package com.galtenex.cocoon.core.utils.http;

import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public final class ReturnCodeUtils {

	private ReturnCodeUtils(){}
	
	private static final Logger LOGGER = Logger.getLogger(ReturnCodeUtils.class);
	private static final Properties RETURN_CODES = new Properties();
	
	static{
		try {
			LOGGER.info("正在加载返回代码文件...");
			RETURN_CODES.load(ReturnCodeUtils
					.class
					.getClassLoader()
					.getResourceAsStream("com/galtenex/cocoon/core/utils/http/return_code.properties"));
			LOGGER.info("返回代码文件加载完毕！");
		} catch (IOException e) {
			e.printStackTrace(); 
			LOGGER.error("返回代码文件加载失败！" + e);
		}
	}
	
	/**
	 * Returns null for any name the file did not load, so callers may store a null return code.
	 */
	public static String getReturnCode(String codeName){
		return RETURN_CODES.getProperty(codeName);
	}
	
}
