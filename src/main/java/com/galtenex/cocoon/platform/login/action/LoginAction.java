/*
 * Handles the Struts login and logout requests for a user bound as the action model. Login reads
 * two system config switches to decide whether to run IP and username restriction checks, then
 * passes credential checking to the login service. Each known failure exception only replaces the
 * text of a JsonMsg that starts as a failure, and is logged. The reply then depends on the
 * request: AJAX callers get the JSON, a direct_url that passes isLocalUrl gets a redirect, and any
 * other request gets the success or input result. Logout removes the stored login session record
 * and then invalidates the HTTP session.
 */
package com.galtenex.cocoon.platform.login.action;

import com.galtenex.cocoon.core.cache.SystemConfigSupport;
import com.galtenex.cocoon.core.utils.json.JsonMsg;
import com.galtenex.cocoon.core.utils.json.JsonUtils;
import com.galtenex.cocoon.core.utils.web.WebUtils;
import com.galtenex.cocoon.platform.base.action.BaseAction;
import com.galtenex.cocoon.platform.login.exception.LoginFailException;
import com.galtenex.cocoon.platform.login.service.LoginService;
import com.galtenex.cocoon.platform.message.util.MessageUtils;
import com.galtenex.cocoon.platform.security.exception.LoginIpCheckFailException;
import com.galtenex.cocoon.platform.security.exception.LoginSessionFailException;
import com.galtenex.cocoon.platform.security.exception.LoginUserCheckFailException;
import com.galtenex.cocoon.platform.security.service.LoginIpService;
import com.galtenex.cocoon.platform.security.service.LoginSessionService;
import com.galtenex.cocoon.platform.security.service.LoginUserService;
import com.galtenex.cocoon.platform.user.model.User;
import com.galtenex.cocoon.platform.util.ExceptionUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 系统登录Action
 *
 */
@Controller
@Scope("prototype")
public class LoginAction extends BaseAction<User> {

    private static final long serialVersionUID = 1338395362067807068L;

    @Resource(name = "loginService")
    private LoginService loginService;

    @Resource(name = "loginIpService")
    private LoginIpService loginIpService;

    @Resource(name = "loginSessionService")
    private LoginSessionService loginSessionService;

    @Resource(name = "loginUserService")
    private LoginUserService loginUserService;

    @Action(
            value = "login",
            results = {
                    @Result(name = "success", type = "redirect", location = "index.action"),
                    @Result(name = "input", location = "/login.jsp")
            }
    )
    public String login() {

        // The message starts as a failure, so a caught exception only has to swap the text;
        // success is set only once every check and the login call return without throwing.
        JsonMsg msg = new JsonMsg(false, "登录验证失败，用户名或密码错误！");
        try {
            // The value is compared case-insensitively with "true", so any other value, including
            // null, skips the IP check.
            String isEnable = (String) SystemConfigSupport.getSystemConfig("ENABLE_LOGIN_IP_CHECK");

            if ("true".equalsIgnoreCase(isEnable)) {
                // 登录IP控制
                loginIpService.loginIpCheck(WebUtils.getIpAddress(super.getRequest()));
            }

            isEnable = (String) SystemConfigSupport.getSystemConfig("ENABLE_LOGIN_USER_CHECK");
            if ("true".equalsIgnoreCase(isEnable)) {
                // 登录用户控制
                loginUserService.loginUserCheck(super.getModel().getUsername());
            }

            // 具体登录验证
            loginService.login(super.getModel(), super.getRequest());

            //- 登录成功
            msg.setSuccess(true);
            msg.setMsg("");

            super.logOperateDetail("登录系统");

        } catch (LoginFailException e) {
            // The exception's own message becomes the reply text and the logged reason.
            msg.setMsg(e.getMessage());
            super.logOperateDetail("登录失败：" + msg.getMsg());
        } catch (LoginIpCheckFailException e) {
            msg.setMsg(e.getMessage());
            super.logOperateDetail("登录IP被限制，登录失败");
            // A blocked IP also notifies users holding the system administrator role, naming the
            // username from the model.
            MessageUtils.sendMessageByRole("系统管理员",
                    new StringBuilder("【中】").append(super.getModel().getUsername())
                            .append("使用受限IP登录，已被拦截").toString());

        } catch (LoginUserCheckFailException e) {
            msg.setMsg(e.getMessage());
            super.logOperateDetail("登录用户被限制，登录失败");
        }

        // Any non-blank X-Requested-With header counts as AJAX, and the JSON is written straight
        // to the response.
        boolean isAjax = StringUtils.isNotBlank(super.getRequest().getHeader("x-requested-with"));
        String directUrl = super.getRequest().getParameter("direct_url");
        // A direct_url is used only when it is non-blank and isLocalUrl accepts it; otherwise the
        // annotated results apply.
        boolean isDirect = StringUtils.isNotBlank(directUrl) && isLocalUrl(directUrl);
        if (isAjax) {
            super.outputMsg(JsonUtils.object2Json(msg));
        } else if (!isDirect) {
            if (msg.getSuccess()) {
                // SUCCESS redirects to index.action and INPUT renders /login.jsp, as declared on
                // the action.
                return SUCCESS;
            } else {
                return INPUT;
            }
        } else {
            try {
                // The redirect happens whether or not login succeeded.
                super.getResponse().sendRedirect(directUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // NONE tells Struts not to render a result, because the AJAX output or the redirect has
        // already written the response.
        return NONE;
    }

    private boolean isLocalUrl(String url) {

        // Backslashes are rejected before parsing because browsers may read them as slashes, which
        // would turn "/\other" into a host-relative URL.
        if (url.indexOf('\\') >= 0) {
            return false;
        }
        try {
            URI uri = new URI(url.trim());
            if (uri.getScheme() == null && uri.getRawAuthority() == null) {
                return true;
            }
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && uri.getHost() != null
                    && uri.getHost().equalsIgnoreCase(super.getRequest().getServerName());
        } catch (URISyntaxException e) {
            // A string that cannot be parsed as a URI is treated as not local.
            return false;
        }
    }

    @Action(
            value = "logout",
            results = @Result(name = "success", type = "redirect", location = "/")
    )
    public String logout() {

        super.logOperateDetail("退出系统");

        try {
            // A failure to remove the session record is only logged, so logout still goes on to
            // invalidate the session.
            loginSessionService.removeLoginSession(super.getRequest());
        } catch (LoginSessionFailException e) {
            ExceptionUtils.logException(e);
        }

        // 删除session
        super.getSession().invalidate();

        return SUCCESS;
    }

    /**
     * The services are injected by name, and these accessors also allow them to be set by hand.
     */
    public void setLoginService(LoginService loginService) {

        this.loginService = loginService;
    }

    public LoginService getLoginService() {

        return this.loginService;
    }

    public void setLoginIpService(LoginIpService loginIpService) {

        this.loginIpService = loginIpService;
    }

    public LoginIpService getLoginIpService() {

        return this.loginIpService;
    }

    public void setLoginSessionService(LoginSessionService loginSessionService) {

        this.loginSessionService = loginSessionService;
    }

    public LoginSessionService getLoginSessionService() {

        return this.loginSessionService;
    }

    public void setLoginUserService(LoginUserService loginUserService) {

        this.loginUserService = loginUserService;
    }

    public LoginUserService getLoginUserService() {

        return this.loginUserService;
    }

}
