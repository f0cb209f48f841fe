package com.galtenex.cocoon.core.dict;

/**
 * <p>
 * Session中的存储的变量
 * </p>
 */
public enum SessionLoginUser {
	
    /**
     * 用户登录的对象
     */
    SESSION_LOGIN_USER,
    /**
     * 用户名
     */
    SESSION_LOGIN_USER_NAME,
    /**
     * 组织机构ID
     */
    SESSION_LOGIN_USER_ORGID,
    /**
     * 组织机构编号
     */
    SESSION_LOGIN_USER_ORGNO,
    /**
     * 组织机构名称
     */
    SESSION_LOGIN_USER_ORGNAME,
    /**
     * 操作权限
     */
    SESSION_LOGIN_USER_OP_RIGHTS,
    /**
     * 数据权限
     */
    SESSION_LOGIN_USER_DATA_RIGHTS,
    /**
     * 是否是超级用户
     */
    SESSION_IS_SUPER,
    /**
     * 用户初始化密码标示,存在则表示登录的是初始化密码
     */
    SESSION_LOGIN_PASSWORD_INIT;
    
}
