/*
 * Serves the exception-log management page and filters exception-log queries by username and an
 * optional day range. The range bounds come in through the setters and are read by
 * beforeQueryModel, an override of the base action's hook, which writes query conditions onto the
 * model.
 */
package com.galtenex.cocoon.platform.exception.action;

import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.exception.model.ExceptionLog;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ExceptionLogAction extends ExtJSActionSupport<ExceptionLog> {

	private static final long serialVersionUID = -7137204477782606891L;

	//发生时间的开始时间
	private String happenStartTime;
	
	//发生时间的结束时间
	private String happenEndTime;

	@Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/log/exceptionLogManage.jsp") })
	public String exceptionLogManage() {

		return SUCCESS;
	}

	@Override
	public void beforeQueryModel(ExceptionLog excpLog) {

		excpLog.addCustomerQueryCondition("excplog.username", "like");
		
		// The time filter needs both bounds; if either is blank, only the username condition
		// applies.
		if (StringUtils.isNotBlank(happenStartTime) && StringUtils.isNotBlank(happenEndTime)) {
			// The start day is widened to its first second and the end day to its last, so d to d
			// covers d 00:00:00 through d 23:59:59; both go under one key, start before end, to
			// feed the between condition.
			excpLog.addExtendAttribute("excplog.happenTime", new StringBuilder(happenStartTime).append(" 00:00:00").toString());
			excpLog.addExtendAttribute("excplog.happenTime", new StringBuilder(happenEndTime).append(" 23:59:59").toString());
			excpLog.addCustomerQueryCondition("excplog.happenTime", "between");
		}
	}

	public void setHappenStartTime(String happenStartTime) {
		this.happenStartTime = happenStartTime;
	}

	public String getHappenStartTime() {
		return happenStartTime;
	}

	public void setHappenEndTime(String happenEndTime) {
		this.happenEndTime = happenEndTime;
	}

	public String getHappenEndTime() {
		return happenEndTime;
	}
	
}
