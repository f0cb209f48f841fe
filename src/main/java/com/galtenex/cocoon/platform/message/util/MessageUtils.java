/*
 * Sends a system message to every user holding a given role. It runs one SQL query that joins
 * users to roles by role name and returns their distinct usernames as one comma-separated string.
 * It then splits that string into the recipient array.
 */
package com.galtenex.cocoon.platform.message.util;

import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.platform.message.exception.MessageSendException;
import com.galtenex.cocoon.platform.message.service.MessageService;

import org.apache.commons.lang3.StringUtils;

/**
 * 消息通知工具类
 * 
 **/
public class MessageUtils {

	/**
	 * 根据角色通知
	 * 
	 * @param roleName
	 *            角色名称
	 * @param msg
	 *            消息内容
	 **/
	public static void sendMessageByRole(String roleName, String msg) {
		// A blank role or message returns at once, before the bean or the database is touched.
		if (StringUtils.isBlank(roleName) || StringUtils.isBlank(msg)) {
			return;
		}
		// 消息接口
		MessageService messageService = (MessageService) SpringContextUtils
				.getBean("messageService");
		// 获取需要通知的用户（根据角色）
		String userList = (String) messageService.findSingleObjectBySQLQuery(
				"select to_char(wm_concat(distinct(u.username))) users"
						+ " from co_user u inner join co_user_role ur on u.id = ur.userid"
						+ " inner join co_role r on r.id = ur.roleid "
						+ "where r.rolename = ?", new Object[] { roleName },
				null);
		if (StringUtils.isNotBlank(userList)) {
			try {
				// 发送系统通知
				messageService.sendSystemMessage("admin",
						userList.split(","), msg, "01", "");
			} catch (MessageSendException e) {
				// Send failures are printed and not rethrown, so callers never learn of them.
				e.printStackTrace();
			}
		}
	}
}
