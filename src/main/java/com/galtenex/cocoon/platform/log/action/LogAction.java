/*
 * Serves the operation-log page, filters log queries by username and a day range, and returns a
 * log entry's request and response parameters as JSON. loadReqRspParams writes its JSON directly
 * through outputMsg and returns NONE, so no view is rendered.
 */
package com.galtenex.cocoon.platform.log.action;

import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.log.model.Log;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class LogAction extends ExtJSActionSupport<Log> {

	private static final long serialVersionUID = 9087792901227360215L;

	@Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/log/logManage.jsp") })
	public String logManage() {

		return SUCCESS;
	}

	@Override
	public void beforeQueryModel(Log log) {

		log.addCustomerQueryCondition("log.username", "like");
		
		// The two days are rewritten in place only when both are given. They are widened to the
		// first and last second, so d to d spans d 00:00:00 to d 23:59:59, and compared with >=
		// and <=.
		if (StringUtils.isNotBlank(log.getStartTime()) && StringUtils.isNotBlank(log.getEndTime())) {
			log.setStartTime(new StringBuilder(log.getStartTime()).append(" 00:00:00").toString());
			log.setEndTime(new StringBuilder(log.getEndTime()).append(" 23:59:59").toString());

			log.addCustomerQueryCondition("log.startTime", ">=");
			log.addCustomerQueryCondition("log.endTime", "<=");
		}
	}

	/**
	 * 加载id对应的Log中的请求参数和响应参数
	 * @return
	 */
	public String loadReqRspParams() {
		// Starts as a failure with no message, and stays so when the id is blank or no log has
		// that id.
		JsonMsg jsonMsg = new JsonMsg(false);
		if (StringUtils.isNotBlank(super.getModel().getId())) {

			Log log = super.getModelService().findSingleObject(Log.class, super.getModel().getId());

			if (log != null) {
				// Blank parameter text is replaced by a fixed placeholder, so both labelled
				// sections always appear.
				jsonMsg.setMsg(new StringBuilder("请求参数：\n").append(StringUtils.isBlank(log.getRequestParams()) ? "无" : log.getRequestParams())
						.append("\n\n响应参数：\n").append(StringUtils.isBlank(log.getResponseParams()) ? "无" : log.getResponseParams()).toString());
				jsonMsg.setSuccess(true);
			}
		}

		super.outputMsg(JsonUtils.object2Json(jsonMsg));

		return NONE;
	}
}
