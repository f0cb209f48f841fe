/*
 * Decides whether the logged-in user may use a module: blank ids are refused, a user whose isSuper
 * is "1" passes, and others pass when their operation-rights string contains the id.
 */
package com.galtenex.cocoon.platform.util;

import org.apache.commons.lang3.StringUtils;

/**
 * AuthUtils<br>
 * 授权控制工具类<br>
 */
public final class AuthUtils {

	private AuthUtils() {
		
	}
	
	/**
	 * 判断授权
	 * @param moduleId 模块ID
	 * @return
	 */
	public static boolean hasOpRight(String moduleId) {
		if (StringUtils.isNotBlank(moduleId)) {
			//判断是否是超级管理员
			String isSuper = WebContextUtils.getLoginUser().getIsSuper();
			if ("1".equals(isSuper)) {
				return true;
			}
			//判断资源ID是否是用户的权限
			String opRights = WebContextUtils.getLoginUserOpRights();
			if (StringUtils.isNotBlank(opRights)) {
				return opRights.contains(moduleId);
			}
		}
		return false;
	}

}
