/*
 * Keeps one login session record per username, both as a database row and in the
 * LOGIN_SESSION_ALL_CACHE bucket keyed by username. The username is read from the
 * SESSION_LOGIN_USER_NAME session attribute, so it must be set before loginSession runs.
 * validateLoginSession reads only the cache, so a record saved to the database but missing from
 * the cache fails validation. The remove, delete and clear methods drop entries from both stores,
 * and concurrentLoginCheck counts cached entries against a configured maximum.
 */
package com.galtenex.cocoon.platform.security.service.impl;

import com.galtenex.cocoon.core.cache.BucketCacheSupport;
import com.galtenex.cocoon.core.cache.SystemConfigSupport;
import com.galtenex.cocoon.core.dict.SessionLoginUser;
import com.galtenex.cocoon.core.service.AbstractModelService;
import com.galtenex.cocoon.core.utils.time.ext.TimeUtils;
import com.galtenex.cocoon.core.utils.web.WebUtils;
import com.galtenex.cocoon.platform.cache.CacheInitializer;
import com.galtenex.cocoon.platform.security.exception.LoginSessionFailException;
import com.galtenex.cocoon.platform.security.model.LoginSession;
import com.galtenex.cocoon.platform.security.service.LoginSessionService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("loginSessionService")
@Scope("singleton")
public class LoginSessionServiceImpl extends AbstractModelService<LoginSession> implements LoginSessionService {
	
	 
	/**
	 * Old rows and the cache entry for this user are deleted first, so at most one record per user
	 * exists; a later login elsewhere overwrites the stored IP and User-Agent.
	 */
	public void loginSession(HttpServletRequest request) throws LoginSessionFailException {		
		HttpSession session = request.getSession();
		String loginIp = WebUtils.getIpAddress(request);
		String username = (String)session.getAttribute(SessionLoginUser.SESSION_LOGIN_USER_NAME.name());
		String sessionId = session.getId();
		String userAgent = request.getHeader("User-Agent");
		
		/**
		 * 这里先删除已经存在了的session，最后存入的一个
		 */
		deleteObjectBySQLQuery(getStaticSql("SQL_DELETE_LOGINSESSION_BY_USERNAME"),new Object[]{username});
		BucketCacheSupport.removeFromCache(CacheInitializer.LOGIN_SESSION_ALL_CACHE, username);
		
		LoginSession ls = new LoginSession();
		ls.setLoginIp(loginIp);
		ls.setUsername(username);
		ls.setUserAgent(userAgent);
		ls.setSessionId(sessionId);
		ls.setLoginTime(TimeUtils.now());
		saveOrUpdate(ls);
		
		//这里很关键，要存入缓存，要不校验Session会出问题
		BucketCacheSupport.putIntoCache(CacheInitializer.LOGIN_SESSION_ALL_CACHE, username, ls);
	}

	/**
	 * Checks run only when the config value is exactly the string "true"; otherwise every request
	 * passes. The session id is not compared.
	 */
	public boolean validateLoginSession(HttpServletRequest request) {
		//是否启用登录SESSION校验
		Object enableLoginSessionValidate	=	SystemConfigSupport.getSystemConfig("ENABLE_LOGIN_SESSION_VALIDATE");
		if("true".equals(enableLoginSessionValidate)){
			HttpSession session			=	request.getSession();
			String loginIp				=	WebUtils.getIpAddress(request);
			String username				=	(String)session.getAttribute(SessionLoginUser.SESSION_LOGIN_USER_NAME.name());
			String userAgent			=	request.getHeader("User-Agent");

			LoginSession ls				=	(LoginSession)BucketCacheSupport.getFromCache(CacheInitializer.LOGIN_SESSION_ALL_CACHE,username);
			// No cached record, for example after logout or clearLoginSession, means the request
			// fails.
			if(ls == null) return false;
			if(!ls.getLoginIp().equals(loginIp)) return false;
			// StringUtils.equals treats two null User-Agents as equal.
			if(!StringUtils.equals(ls.getUserAgent(), userAgent)) return false;
		}
		return true;
	}

	public void removeLoginSession(HttpServletRequest request) throws LoginSessionFailException {
		HttpSession session = request.getSession();
		WebUtils.getIpAddress(request);
		String username = (String)session.getAttribute(SessionLoginUser.SESSION_LOGIN_USER_NAME.name());
		LoginSession ls				=	(LoginSession)BucketCacheSupport.getFromCache(CacheInitializer.LOGIN_SESSION_ALL_CACHE,username);
		if(ls != null) BucketCacheSupport.removeFromCache(CacheInitializer.LOGIN_SESSION_ALL_CACHE, username);
		deleteObjectBySQLQuery(getStaticSql("SQL_DELETE_LOGINSESSION_BY_USERNAME"),new Object[]{username});
	}

	/**
	 * Ids are comma-separated, e.g. "a1,b2" gives two deletions; each row is loaded first to learn
	 * the username whose cache entry must go, and deleteById still runs when no row is found.
	 */
	public void deleteLoginSession(String deleteIds) throws Exception {
		if(StringUtils.isBlank(deleteIds)){
			throw new Exception("请选择要删除的记录");
		}
		String ids[] = deleteIds.split(",");
		for(String id : ids){
			LoginSession ls = findSingleObject(LoginSession.class, id);
			if(ls != null) BucketCacheSupport.removeFromCache(CacheInitializer.LOGIN_SESSION_ALL_CACHE, ls.getUsername());
			deleteById(LoginSession.class, id);
		}
	}
	
	/**
	 * 清空登录SESSION数据
	 */
	public void clearLoginSession() throws Exception {
		// Every row and the whole bucket are removed, so with validation enabled all logged-in
		// users then fail validateLoginSession.
		deleteObjectBySQLQuery(getStaticSql("SQL_DELETE_LOGINSESSION"), null);
		BucketCacheSupport.clearBucket(CacheInitializer.LOGIN_SESSION_ALL_CACHE);
	}
	
	/**
	 * 登录SESSION并发登录检查
	 */
	public boolean concurrentLoginCheck(){
		Object maxConLoginNumEnable		=	SystemConfigSupport.getSystemConfig("ENBALE_LOGIN_CONCURRENT_LIMIT");
		if("true".equals(maxConLoginNumEnable)){
			String maxConLoginNumStr		=	(String)SystemConfigSupport.getSystemConfig("MAX_CONCURRENT_LOGIN_NUM");
			// A blank maximum becomes 0, which rejects every login while the limit is enabled; a
			// non-numeric value throws NumberFormatException.
			Integer maxConLoginNum			=	StringUtils.isBlank(maxConLoginNumStr)?0:Integer.valueOf(maxConLoginNumStr);
			int currentLoginNum				=	BucketCacheSupport.getBucketSize(CacheInitializer.LOGIN_SESSION_ALL_CACHE);
			//加上本次登录的用户
			currentLoginNum++;
			if(currentLoginNum <= maxConLoginNum){
				return true;
			}else{
				return false;
			}
		}
		return true;
	}
}
