/*
 * Role kinds, each mapped to the two-character code stored on a role.
 */
package com.galtenex.cocoon.platform.role.dict;

public enum RoleType {
	
	OPERATE("01"),
	
	DATA("02");

	String code;
	
	private RoleType(String code) {
		this.code = code;
	}

	public String code() {
		return code;
	}
}
