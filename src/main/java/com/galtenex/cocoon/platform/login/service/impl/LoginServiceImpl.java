/*
 * Checks a login attempt against the stored user and, on success, fills the HTTP session with
 * identity and permission data. The checks run in order: non-blank credentials, the one-time login
 * token hash, the account lookup, the lock flag, the password signature, then the decrypted
 * password comparison. A wrong password raises the stored failure counter and locks the account at
 * a configurable threshold; a successful login resets the counter to zero. For non-super users,
 * rights are gathered from their roles, and a user without operate rights is refused. Every
 * rejection is a LoginFailException with a message meant for the user.
 */
package com.galtenex.cocoon.platform.login.service.impl;

import com.galtenex.cocoon.core.cache.SystemConfigSupport;
import com.galtenex.cocoon.core.dict.SessionLoginUser;
import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.core.utils.security.SecurityUtils;
import com.galtenex.cocoon.core.utils.security.coder.JSDesCoder;
import com.galtenex.cocoon.platform.login.exception.LoginFailException;
import com.galtenex.cocoon.platform.login.service.LoginService;
import com.galtenex.cocoon.platform.role.dict.RoleType;
import com.galtenex.cocoon.platform.role.model.Role;
import com.galtenex.cocoon.platform.role.model.RoleDataRight;
import com.galtenex.cocoon.platform.role.model.RoleRight;
import com.galtenex.cocoon.platform.role.service.RoleService;
import com.galtenex.cocoon.platform.security.exception.LoginSessionFailException;
import com.galtenex.cocoon.platform.security.service.LoginSessionService;
import com.galtenex.cocoon.platform.user.model.User;
import com.galtenex.cocoon.platform.user.service.UserService;
import com.galtenex.cocoon.platform.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 系统登录验证实现
 *
 */
@Service("loginService")
@Scope("singleton")
public class LoginServiceImpl extends AbstractModelService<User> implements LoginService {

    /**
     * Loads roles and their role-right rows while operate rights are gathered.
     */
    @Resource(name = "roleService")
    private RoleService roleService;

    /**
     * The generic "modelService" bean, typed here for RoleDataRight, queries a role's data rights.
     */
    @Resource(name = "modelService")
    private ModelService<RoleDataRight> roleDataRightService;

    /**
     * Registers the login session once a login has succeeded.
     */
    @Resource(name = "loginSessionService")
    private LoginSessionService loginSessionService;

    /**
     * Computes the password signature that is compared against the stored one.
     */
    @Resource(name = "userService")
    private UserService userService;

    /**
     * 用户登录系统
     *
     * @param loginUser
     * @param request
     * @throws LoginFailException ex
     */
    @Override
    public void login(User loginUser, HttpServletRequest request) throws LoginFailException {

        // The no-argument getSession creates a session if none exists; all login state is written
        // to it.
        HttpSession session = request.getSession();
        // A null user, or a blank username or password, skips every other check and ends in the
        // "cannot be empty" failure.
        if (loginUser != null && StringUtils.isNotBlank(loginUser.getUsername()) && StringUtils.isNotBlank(loginUser.getPassword())) {

            String token = (String) request.getSession().getAttribute("__LOGIN_TOKEN__");
            // The token stored in the session wins; the request parameter of the same name is used
            // only when the session holds none.
            token = StringUtils.isBlank(token) ? request.getParameter("__LOGIN_TOKEN__") : token;
            if (StringUtils.isNotBlank(token)) {
                // The client must send a parameter "token" equal to the lowercase hex MD5 of the
                // login token followed by the plain password. The comparison is case-sensitive,
                // and a missing "token" parameter never matches.
                if (SecurityUtils.encryptMD5(token + loginUser.getPassword()).toLowerCase().equals(request.getParameter("token"))) {
                    // 去掉登录过程中的令牌
                    request.getSession().removeAttribute("__LOGIN_TOKEN__");
                    // The lookup condition carries only the username; the password is checked
                    // later in code, not in SQL.
                    User user = new User();
                    user.setUsername(loginUser.getUsername());
                    user = super.findSingleByCondition(super.getStaticSql("SQL_FIND_USER_BY_CONDITION"), user);
                    // A null result means an unknown username, which gets the generic message, and
                    // no failure counter is touched.
                    if (user != null) {
                        // "02" is the same value the lockout branch below writes. A locked account
                        // is refused before its password is checked, so its counter does not
                        // change.
                        if ("02".equals(user.getIsLock())) {
                            // 验证当前账号是否被锁定
                            throw new LoginFailException("账号已被锁定！如有问题，请与客服联系！");
                        }

                        // 防篡改验证，密码签名为空时不做验证
                        boolean isPwdSignChange = false;
                        // A blank stored signature skips the tamper check; otherwise it must equal
                        // the signature that userService computes from the stored password value.
                        if (!StringUtils.isBlank(user.getPwdSign())) {
                            if (StringUtils.isNotBlank(user.getPwdSign())) {
                                isPwdSignChange = !user.getPwdSign().equals(userService.getPasswordSign(user.getPassword()));
                            }
                        }

                        if (isPwdSignChange) {
                            // 防篡改验证码出错
                            throw new LoginFailException("账号信息被篡改，无法登录，请与客服联系！");
                        }

                        // The stored password is decrypted with JSDesCoder using three fixed key
                        // arguments and compared exactly with the submitted plain password.
                        if (JSDesCoder.strDec(user.getPassword(), "1", "2", "3").equals(loginUser.getPassword())) {

                            boolean isSuccess = false;

                            // Users whose isSuper is "1" skip role loading entirely and get only
                            // the super flag.
                            if (!"1".equals(user.getIsSuper())) {
                                // 当人员不是超级用户时检查当前登录人权限
                                String opRights = "";
                                Map<String, List<Map<String, String>>> dataRightsMap = new HashMap<String, List<Map<String, String>>>();

                                // usrRoles is a comma-separated list of role ids; for example,
                                // "r1,r2" leads to two role lookups. A blank value means no roles,
                                // so the operate-rights check below refuses the login.
                                String userRole = (String) user.getExtendAttribute("usrRoles");
                                if (StringUtils.isNotBlank(userRole)) {
                                    String[] roleIds = userRole.split(",");
                                    if (roleIds != null && roleIds.length > 0) {

                                        for (String roleId : roleIds) {
                                            // Ids with no matching role are silently skipped, and
                                            // roles of types other than OPERATE or DATA add
                                            // nothing.
                                            Role role = this.getRoleService().findSingleObject(Role.class, roleId);
                                            if (role != null) {
                                                if (RoleType.OPERATE.code().equals(role.getRoleType())) {

                                                    //- 操作权限
                                                    //- 查询角色相关的资源列表
                                                    List<RoleRight> roleRightList = (List<RoleRight>) this.getRoleService().findObjectBySQLQuery(
                                                            this.getRoleService().getStaticSql("SQL_FIND_ROLERIGHT_BY_ROLEID"),
                                                            new Object[]{roleId},
                                                            new Class<?>[]{RoleRight.class});
                                                    for (RoleRight roleRight : roleRightList) {
                                                        // Module ids are appended with a trailing comma. For
                                                        // example, modules m1 and m2 give "m1,m2,"; ids
                                                        // repeated across roles are kept twice.
                                                        opRights += roleRight.getModuleId() + ",";
                                                    }

                                                } else if (RoleType.DATA.code().equals(role.getRoleType())) {

                                                    //- 数据权限
                                                    RoleDataRight rdr = new RoleDataRight();
                                                    rdr.setRoleId(roleId);

                                                    List<RoleDataRight> roleDataRightList = this.getRoleDataRightService().findByCondition(
                                                            this.getRoleDataRightService().getStaticSql("SQL_FIND_ROLEDATARIGHT_BY_CONDITION"),
                                                            rdr);
                                                    for (RoleDataRight roleDataRight : roleDataRightList) {
                                                        Object obj = roleDataRight.getExtendAttribute("roledatarightModuleUrl");
                                                        String moduleUrl = null;
                                                        // The module URL attribute may arrive as an array,
                                                        // whose first element is used, or as a plain string.
                                                        if (obj instanceof Object[]) {
                                                            moduleUrl = (String) ((Object[]) obj)[0];
                                                        } else {
                                                            moduleUrl = (String) obj;
                                                        }
                                                        if (StringUtils.isNotBlank(moduleUrl)) {
                                                            // The query string is dropped so the key is the bare
                                                            // path; for example, "a/list.action?x=1" becomes
                                                            // "a/list.action".
                                                            int index = moduleUrl.indexOf("?");
                                                            if (-1 != index) {
                                                                moduleUrl = moduleUrl.substring(0, index);
                                                            }

                                                            Map<String, String> dataRightMap = new HashMap<String, String>();
                                                            dataRightMap.put("params", roleDataRight.getParams());
                                                            dataRightMap.put("expression", roleDataRight.getExpression());

                                                            // Data rights for the same path from several roles
                                                            // are collected into one list under that path.
                                                            List<Map<String, String>> dataRightList = dataRightsMap.get(moduleUrl);
                                                            if (dataRightList == null) {
                                                                dataRightList = new ArrayList<Map<String, String>>();
                                                            }

                                                            dataRightList.add(dataRightMap);
                                                            dataRightsMap.put(moduleUrl, dataRightList);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Only operate rights decide access, so a user holding only data
                                // roles is refused here.
                                if (StringUtils.isBlank(opRights)) {
                                    // 当前登录用户没有任何权限
                                    throw new LoginFailException("您没有权限登录系统，请与系统管理员联系！");
                                }

                                isSuccess = true;
                                // The operate-rights string and the path-keyed data-rights map are
                                // kept for later permission checks.
                                session.setAttribute(SessionLoginUser.SESSION_LOGIN_USER_OP_RIGHTS.name(), opRights);
                                session.setAttribute(SessionLoginUser.SESSION_LOGIN_USER_DATA_RIGHTS.name(), dataRightsMap);
                            } else {
                                // Super users get no rights attributes, only this flag.
                                session.setAttribute(SessionLoginUser.SESSION_IS_SUPER.name(), "1");
                                isSuccess = true;
                            }

                            if (isSuccess) {
                                session.setAttribute(SessionLoginUser.SESSION_LOGIN_USER.name(), user);
                                session.setAttribute(SessionLoginUser.SESSION_LOGIN_USER_NAME.name(), user.getUsername());
                                session.setAttribute(SessionLoginUser.SESSION_LOGIN_USER_ORGID.name(), user.getOrgId());
                                session.setAttribute(SessionLoginUser.SESSION_LOGIN_USER_ORGNO.name(), user.getExtendAttribute("usrOrgNo"));
                                session.setAttribute(SessionLoginUser.SESSION_LOGIN_USER_ORGNAME.name(), user.getExtendAttribute("usrOrgName"));
                                session.setAttribute(SessionLoginUser.SESSION_LOGIN_PASSWORD_INIT.name(), user.getInitState());
                                // The showTop request parameter is copied as is and may be null.
                                session.setAttribute("__SHOW_TOP__", request.getParameter("showTop"));

                                // A successful login resets the stored failure counter to zero.
                                super.executeSQLQueryForUpdate(super.getStaticSql("SQL_UPDATE_USER_LOGINFAILTIMES_BY_USERNAME"), new Object[]{0, user.getUsername()});

                                try {
                                    // A failure to register the login session is only logged; the
                                    // login still counts as successful.
                                    this.loginSessionService.loginSession(request);
                                } catch (LoginSessionFailException e) {
                                    ExceptionUtils.logException(e);
                                }
                            }
                        } else {
                            // A null stored counter is treated as zero before this attempt is
                            // added.
                            Integer loginFailTimes = user.getLoginFailTimes();
                            if (loginFailTimes == null) {
                                loginFailTimes = 0;
                            }
                            loginFailTimes = loginFailTimes + 1;

                            // 最大登录失败次数
                            int maxLoginFailRetryTimes = StringUtils.isBlank((String) SystemConfigSupport.getSystemConfig("MAX_LOGIN_FAIL_RETRY_TIMES"))
                                    ? 6 : Integer.valueOf((String) SystemConfigSupport.getSystemConfig("MAX_LOGIN_FAIL_RETRY_TIMES")) + 1;
                            // The threshold is MAX_LOGIN_FAIL_RETRY_TIMES plus one, or 6 when the
                            // setting is blank. With a blank setting and a stored count of 0, this
                            // attempt makes 1 and the user is told 6 - 1 = 5 retries remain. With
                            // a stored count of 5, the attempt reaches 6 and locks the account. So
                            // a setting of N allows N warned failures, and the next one locks.
                            if (loginFailTimes >= maxLoginFailRetryTimes) {
                                // Locking writes isLock "02" but leaves the counter at its
                                // previous value.
                                super.executeSQLQueryForUpdate(super.getStaticSql("SQL_UPDATE_USER_ISLOCK_BY_USERNAME"), new Object[]{"02", user.getUsername()});

                                throw new LoginFailException("重试次数已到，账号被锁定！如有问题，请与客服联系！");
                            } else {
                                // The increased counter is saved and the remaining number of tries
                                // is reported in the message.
                                super.executeSQLQueryForUpdate(super.getStaticSql("SQL_UPDATE_USER_LOGINFAILTIMES_BY_USERNAME"), new Object[]{loginFailTimes, user.getUsername()});

                                throw new LoginFailException("用户名或密码错误！您还有 " + (maxLoginFailRetryTimes - loginFailTimes) + " 次重试机会！");

                            }
                        }
                    } else {
                        throw new LoginFailException("用户名或密码错误！");
                    }
                } else {
                    // A token was available but the submitted hash did not match it.
                    throw new LoginFailException("登录令牌验证错误！");
                }
            } else {
                // Neither the session nor the request supplied a login token.
                throw new LoginFailException("页面已过期，请刷新页面后登录！");
            }
        } else {
            throw new LoginFailException("用户名或密码不能为空！");
        }
    }

    /**
     * login reaches roles and data rights through these getters, so whatever these setters install
     * is what role loading uses.
     */
    public void setRoleService(RoleService roleService) {

        this.roleService = roleService;
    }

    public RoleService getRoleService() {

        return this.roleService;
    }

    public void setRoleDataRightService(ModelService<RoleDataRight> roleDataRightService) {

        this.roleDataRightService = roleDataRightService;
    }

    public ModelService<RoleDataRight> getRoleDataRightService() {

        return this.roleDataRightService;
    }

    public void setLoginSessionService(LoginSessionService loginSessionService) {

        this.loginSessionService = loginSessionService;
    }

    public LoginSessionService getLoginSessionService() {

        return this.loginSessionService;
    }

    public void setUserService(UserService userService) {

        this.userService = userService;
    }

    public UserService getUserService() {

        return this.userService;
    }

}
