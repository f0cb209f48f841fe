package com.galtenex.cocoon.platform.security.service.impl;

import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.platform.security.exception.LoginUserCheckFailException;
import com.galtenex.cocoon.platform.security.model.LoginUser;
import com.galtenex.cocoon.platform.security.service.LoginUserService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("loginUserService")
@Scope("singleton")
public class LoginUserServiceImpl extends AbstractModelService<LoginUser> implements LoginUserService {

	public void loginUserCheck(String loginUser) throws LoginUserCheckFailException {
		// Builds a LIKE pattern: user "bob" becomes "%bob,%", with \ % _ escaped. Any matching row blocks
		// the login. A null user is appended as the text "null".
		if(0 != getCountBySQLQuery(getStaticSql("SQL_LOGINUSER_CHECK"), new Object[]{new StringBuilder("%").append(StringUtils.replaceEach(loginUser, new String[]{"\\", "%", "_"}, new String[]{"\\\\", "\\%", "\\_"})).append(",%").toString()})){
			throw new LoginUserCheckFailException("您已被限制登录！如有问题，请与客服联系！");
		}
	}

}
