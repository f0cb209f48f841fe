/*
 * Produces random identifiers as 32 hex characters by stripping the hyphens from a random UUID.
 */
package com.galtenex.cocoon.core.utils.id;

import java.util.UUID;

/**
 * 标识生成工具
 */
public final class IDUtils {

	private IDUtils(){}

	/**
	 * 32位十六进制UUID(不含"-")
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

}
