/*
 * Spring-managed Struts action for login sessions; the prototype scope gives a new instance for
 * each lookup. The query hook makes username and login IP searchable with like. Deleting bypasses
 * the inherited delete and calls LoginSessionService, and the log lines describe this as ending a
 * session. A by-name @Resource fills the service field, and the setter and getter expose it.
 */
package com.galtenex.cocoon.platform.security.action;

import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.security.model.LoginSession;
import com.galtenex.cocoon.platform.security.service.LoginSessionService;

import javax.annotation.Resource;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 功能：登录会话Action
 */
@Controller
@Scope("prototype")
public class LoginSessionAction extends ExtJSActionSupport<LoginSession> {

    private static final long serialVersionUID = 6757556089416667859L;

    /**
     * 登录会话服务类
     */
    @Resource(name = "loginSessionService")
    private LoginSessionService loginSessionService;

    /**
     * 功能：进入登录会话管理页
     */
    @Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/security/loginSessionManage.jsp") })
    public String loginSessionManage() {
        // Returns SUCCESS, which maps to loginSessionManage.jsp.
        return SUCCESS;
    }

    @Override
    public void beforeQueryModel(LoginSession loginSession) {
        // Registers two custom conditions, loginsession.username and loginsession.loginIp, both
        // with the like operator; the chained call works because addCustomerQueryCondition returns
        // an object that accepts the second call.
        loginSession.addCustomerQueryCondition("loginsession.username", "like").addCustomerQueryCondition(
            "loginsession.loginIp", "like");
    }

    @Override
    public boolean deleteModel(String modelIds) throws Exception {
        // The whole modelIds string goes unchanged to deleteLoginSession; any exception it throws
        // propagates out of deleteModel.
        loginSessionService.deleteLoginSession(modelIds);
        // True is returned whenever the service call completes without throwing.
        return true;
    }

    @Override
    public void afterDeleteModel(String modelIds) {
        super.logOperateDetail("执行了【终止登录会话】操作。会话ID：" + modelIds);
    }

    @Override
    public void logDeleteException(String modelIds, Exception e, JsonMsg jsonMsg) {
        super.logOperateDetail("【终止登录会话】失败。会话ID：" + modelIds);
    }

    public void setLoginSessionService(LoginSessionService loginSessionService) {
        this.loginSessionService = loginSessionService;
    }

    public LoginSessionService getLoginSessionService() {
        return loginSessionService;
    }
}
