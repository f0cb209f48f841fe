/*
 * A Spring singleton that lets a login through only when a named SQL query counts at least one
 * rule matching the address.
 */
package com.galtenex.cocoon.platform.security.service.impl;

import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.platform.security.exception.LoginIpCheckFailException;
import com.galtenex.cocoon.platform.security.model.LoginIp;
import com.galtenex.cocoon.platform.security.service.LoginIpService;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("loginIpService")
@Scope("singleton")
public class LoginIpServiceImpl extends AbstractModelService<LoginIp> implements LoginIpService {

	/**
	 * The address is the sole query parameter. A count of exactly zero raises the exception, and
	 * any positive count lets the login pass.
	 */
	public void loginIpCheck(String loginIp) throws LoginIpCheckFailException {
		if(0 == getCountBySQLQuery(getStaticSql("SQL_LOGINIP_CHECK"), new Object[]{loginIp})){
			throw new LoginIpCheckFailException("登录IP不在规则范围内，禁止登录！如有问题，请与客服联系！");
		}
	}

}
