/*
 * Contract for tracking one login session record per user. It records a session from a request,
 * checks a request against the stored record, removes records by request or by id list, clears
 * them all, and tests the concurrent-login limit. The implementation keeps a cache of these
 * records alongside the table.
 */
package com.galtenex.cocoon.platform.security.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.security.exception.LoginSessionFailException;
import com.galtenex.cocoon.platform.security.model.LoginSession;

import javax.servlet.http.HttpServletRequest;

public interface LoginSessionService extends ModelService<LoginSession>{
	
	public void loginSession(HttpServletRequest request) throws LoginSessionFailException;
	
	public boolean validateLoginSession(HttpServletRequest request);
	
	public void removeLoginSession(HttpServletRequest request) throws LoginSessionFailException;
	
	public void deleteLoginSession(String deleteIds) throws Exception;
	
	public void clearLoginSession() throws Exception;
	
	public boolean concurrentLoginCheck();
	
}
