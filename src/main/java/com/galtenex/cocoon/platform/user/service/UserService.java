/*
 * Declares the user account operations built on the generic model service: saving with role links,
 * deleting, password reset, unlocking, password signing and username lookup, mostly taking
 * comma-separated id strings.
 */
package com.galtenex.cocoon.platform.user.service;

import com.galtenex.cocoon.core.service.ModelService;
import com.galtenex.cocoon.platform.user.model.User;

public interface UserService extends ModelService<User> {
	
	void saveUser(User user) throws Exception ;
	
	void deleteUser(String deleteIds) throws Exception;
	
	void deleteUserExtraOrg(String deleteIds) throws Exception;
	
	void resetPassword(String userIds) throws Exception;
	
	void unLockUser(String userIds) throws Exception;
	
	String getPasswordSign(String password);
	
	String getUsernamesByIds(String userIds);

}
