/*
 * Declares LoginUser persistence from ModelService, plus loginUserCheck, which reports a blocked
 * user name by throwing LoginUserCheckFailException.
 */
package com.galtenex.cocoon.platform.security.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.security.exception.LoginUserCheckFailException;
import com.galtenex.cocoon.platform.security.model.LoginUser;

public interface LoginUserService extends ModelService<LoginUser>{
	
	public void loginUserCheck(String loginUser) throws LoginUserCheckFailException;
	
}
