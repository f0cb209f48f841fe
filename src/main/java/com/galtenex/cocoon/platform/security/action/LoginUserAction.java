/*
 * Struts action for login user restriction rules. Before a save it normalises the user list so
 * that a non-blank list ends with a comma. After a save, the log names either all users or the
 * stored list, depending on the user type. The remaining hooks only write operation-log lines for
 * retrieve and delete and for failed save, delete or retrieve steps, using the rule ID or the raw
 * modelIds string.
 */
package com.galtenex.cocoon.platform.security.action;

import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.security.model.LoginUser;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;

/**
 * 功能：登录用户限制Action
 */
public class LoginUserAction extends ExtJSActionSupport<LoginUser> {

    private static final long serialVersionUID = 8260870679955588744L;

    /**
     * 功能：进入登录用户限制页
     */
    @Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/security/loginUserManage.jsp") })
    public String loginUserManage() {
        // Returns SUCCESS, which maps to loginUserManage.jsp.
        return SUCCESS;
    }

    @Override
    public void beforeSaveModel(LoginUser loginUser) throws Exception {
        // A non-blank user list gets a trailing comma before saving, e.g. "u1,u2" becomes
        // "u1,u2,"; a list that already ends with one (an edited rule) is kept. Null or blank
        // lists are saved as given.
        if (StringUtils.isNotBlank(loginUser.getUserList()) && !loginUser.getUserList().endsWith(",")) {
            loginUser.setUserList(loginUser.getUserList() + ",");
        }
    }

    /**
     * Any user type other than "02", including null, logs the user list; if beforeSaveModel ran
     * first on the same object, that list carries the added trailing comma, for example "u1,u2,".
     */
    @Override
    public void afterSaveModel(LoginUser loginUser) {
        // 用户类型 "02" 表示限制全部用户
        super.logOperateDetail("执行了【" + super.getIsModifyText() + "登录用户限制规则】操作。限制用户："
            + ("02".equals(loginUser.getUserType()) ? "全部用户" : loginUser
                .getUserList()));
    }

    @Override
    public void afterRetrieveModel(LoginUser loginUser, Map<String, Object> root) {
        super.logOperateDetail("执行了【获取登录用户限制规则】操作。规则ID：" + loginUser.getId());
    }

    @Override
    public void afterDeleteModel(String modelIds) {
        super.logOperateDetail("执行了【删除取登录用户限制规则】操作。规则ID：" + modelIds);
    }

    @Override
    public void logSaveException(LoginUser loginUser, Exception e, JsonMsg jsonMsg) {
        // Only the rule ID is logged; the exception and jsonMsg are not used, and a null ID prints
        // as "null".
        super.logOperateDetail("【" + super.getIsModifyText() + "登录用户限制规则】失败。规则ID：" + loginUser.getId());
    }

    @Override
    public void logDeleteException(String modelIds, Exception e, JsonMsg jsonMsg) {
        super.logOperateDetail("【删除登录用户限制规则】失败。规则ID：" + modelIds);
    }

    @Override
    public void logRetrieveException(LoginUser loginUser, Map<String, Object> root, Exception e,
        JsonMsg jsonMsg) {
        // The retrieve failure is logged with the rule ID of the given loginUser; the root map is
        // not read.
        super.logOperateDetail("【获取登录用户限制规则信息】失败。规则ID：" + loginUser.getId());
    }
}
