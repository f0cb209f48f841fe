/*
 * A scheduled job that reads the SESSION_TIMEOUT setting and asks the login session service for
 * the ids of sessions older than that timeout, using a named SQL query. It passes the returned id
 * string to deleteLoginSession, which splits the string on commas and removes each record from
 * both the table and the session cache.
 */
package com.galtenex.cocoon.platform.security.job;

import com.galtenex.cocoon.core.cache.SystemConfigSupport;
import com.galtenex.cocoon.core.utils.spring.SpringContextUtils;
import com.galtenex.cocoon.platform.schedule.job.service.QuartzJobService;
import com.galtenex.cocoon.platform.security.service.LoginSessionService;

import org.apache.commons.lang3.StringUtils;

public class LoginSessionCheckJob implements QuartzJobService {

	public void doService() throws Exception {
		//去取系统配置中的登录超时时间
		String time_out_str = (String) SystemConfigSupport.getSystemConfig("SESSION_TIMEOUT");
		
		// A blank or missing setting skips the whole cleanup, so no session is expired.
		if(StringUtils.isNotBlank(time_out_str)){
			// Non-numeric text throws NumberFormatException. The minutes are turned into days.
			int time_out = Integer.valueOf(time_out_str);
			
			// The timeout is bound to the query as a fraction of a day: for example, 30 gives 30 /
			// 24.0 / 60 ≈ 0.0208.
			LoginSessionService service = (LoginSessionService)SpringContextUtils.getBean("loginSessionService");
			
			//查询所有超时Session的ID
			String ids = (String)service.findSingleObjectBySQLQuery(service.getStaticSql("SQL_GET_SESSION_TIMEOUT_IDS"), new Object[]{time_out / 24.0 / 60},null);
			
			//删除超时纪录
			if(StringUtils.isNotBlank(ids)) service.deleteLoginSession(ids);
		}
	}

}
