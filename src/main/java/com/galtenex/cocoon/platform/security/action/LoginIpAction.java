/*
 * Struts action for login IP restriction rules: one method returns the result that opens the
 * management page, and each overridden hook only writes an operation-log line through
 * logOperateDetail, either after a rule is saved, deleted or retrieved or when one of those steps
 * fails.
 */
package com.galtenex.cocoon.platform.security.action;

import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.platform.base.action.ExtJSActionSupport;
import com.galtenex.cocoon.platform.security.model.LoginIp;

import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;

/**
 * 功能：登录IP限制Action
 */
public class LoginIpAction extends ExtJSActionSupport<LoginIp> {

    private static final long serialVersionUID = 8260870679955588744L;

    /**
     * 功能：进入登录IP限制页
     */
    @Action(results = { @Result(name = "success", location = "/WEB-INF/jsp/platform/security/loginIpManage.jsp") })
    public String loginIpManage() {
        // Returns SUCCESS, which the annotation maps to loginIpManage.jsp; no rule data is loaded
        // here.
        return SUCCESS;
    }

    @Override
    public void afterSaveModel(LoginIp loginIp) {
        // The range is logged as start~end; for example, start A and end B give "A~B", and the
        // text from getIsModifyText is put in front of the rule name.
        super.logOperateDetail("执行了【" + super.getIsModifyText() + "登录IP限制规则】操作。限制IP范围："
            + loginIp.getStartIP() + "~" + loginIp.getEndIP());
    }

    @Override
    public void afterDeleteModel(String modelIds) {
        super.logOperateDetail("执行了【删除取登录IP限制规则】操作。规则ID：" + modelIds);
    }

    @Override
    public void afterRetrieveModel(LoginIp loginIp, Map<String, Object> root) {
        super.logOperateDetail("执行了【获取登录IP限制规则】操作。规则ID：" + loginIp.getId());
    }

    @Override
    public void logSaveException(LoginIp loginIp, Exception e, JsonMsg jsonMsg) {
        // Only the rule ID reaches the log; the exception and jsonMsg are not used, and if getId
        // returns null the message shows "null".
        super.logOperateDetail("【" + super.getIsModifyText() + "登录IP限制规则】失败。规则ID："
            + loginIp.getId());
    }

    @Override
    public void logDeleteException(String modelIds, Exception e, JsonMsg jsonMsg) {
        super.logOperateDetail("【删除登录IP限制规则】失败。规则ID：" + modelIds);
    }

    @Override
    public void logRetrieveException(LoginIp loginIp, Map<String, Object> root, Exception e,
        JsonMsg jsonMsg) {
        super.logOperateDetail("【获取登录IP限制规则信息】失败。规则ID：" + loginIp.getId());
    }
}
