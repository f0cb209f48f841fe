/*
 * Serves two JSON endpoints for a user's extra organization records: one lists the records for the
 * model's user through a named static SQL query, and the other deletes records by the request's
 * delete ids. Both write their JSON through outputMsg and return NONE, so no view is rendered, and
 * failures are logged and reported as a JsonMsg carrying the full stack trace.
 */
package com.galtenex.cocoon.platform.user.action;

import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.user.model.UserExtraOrg;
import com.galtenex.cocoon.platform.user.service.UserService;
import com.galtenex.cocoon.platform.util.ExceptionUtils;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class UserExtraOrgAction extends ExtJSActionSupport<UserExtraOrg> {

	private static final long serialVersionUID = 3051215680985108983L;
	
	@Resource(name="userService")
	private UserService userService;
	/**
	 * 查询用户附加单位数据 
	 * @return
	 */
	public String queryUserExtraOrg(){
		// With a null model or a blank userId, nothing is written and the response body stays
		// empty.
		if(model != null && StringUtils.isNotBlank(model.getUserId())){
			// Only the catch path sends this message.
			JsonMsg msg = new JsonMsg(false,"服务端异常，数据获取失败！");
			try {
				
				this.setSortMap();
				List<Map<String,Object>> modelList = this.getModelService()
						.findByConditionToMap(
								super.getModelService().getStaticSql(
										"SQL_FIND_USEREXTRAORG_AND_ROLE_BY_CONDITION"), model);
				// The total is just the row count, so five rows give a total of 5.
				String modelListJson = JsonUtils.encodeResultListToJson(
						modelList, Long.valueOf(String.valueOf(modelList.size())));
				super.outputMsg(modelListJson);
			} catch (Exception e) {
				e.printStackTrace();
				ExceptionUtils.logException(e);
				msg.setException(ExceptionUtils.getFullStackTrace(e));
				super.outputMsg(JsonUtils.object2Json(msg));
			}
		}
		return NONE;
	}
	
	/**
	 * 删除
	 * @return
	 */
	public String deleteUserExtraOrg(){
		// The failure text stays unless deleteUserExtraOrg returns normally.
		JsonMsg msg = new JsonMsg(false,"删除失败！");
		try {
			userService.deleteUserExtraOrg(getDeleteIds());
			msg.setSuccess(true);
			msg.setMsg("删除成功！");
		} catch (Exception e) {
			e.printStackTrace();
			ExceptionUtils.logException(e);
			msg.setException(ExceptionUtils.getFullStackTrace(e));
		}
		// Written on both paths, unlike the query method.
		super.outputMsg(JsonUtils.object2Json(msg));
		return NONE;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	public UserService getUserService() {
		return userService;
	}

	
}
