package com.galtenex.cocoon.platform.login.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.login.exception.LoginFailException;
import com.galtenex.cocoon.platform.user.model.User;

import javax.servlet.http.HttpServletRequest;

/**
 * 系统登录验证接口定义
 *
 */
public interface LoginService extends ModelService<User> {
    
    /**
     * 用户登录系统
     *
     * @param loginUser
     * @param request
     * @throws LoginFailException ex
     */
    public void login(User loginUser, HttpServletRequest request) throws LoginFailException;
    
}
