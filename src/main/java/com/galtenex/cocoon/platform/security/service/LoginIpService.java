/*
 * Declares LoginIp persistence, inherited from ModelService, plus loginIpCheck, which signals a
 * refused login address by throwing LoginIpCheckFailException.
 */
package com.galtenex.cocoon.platform.security.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.security.exception.LoginIpCheckFailException;
import com.galtenex.cocoon.platform.security.model.LoginIp;

public interface LoginIpService extends ModelService<LoginIp>{
	
	public void loginIpCheck(String loginIp) throws LoginIpCheckFailException;
	
}
