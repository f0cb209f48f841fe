/*
 * Hashes a string with MD5 over its UTF-8 bytes and renders the 16-byte digest as uppercase hex.
 */
package com.galtenex.cocoon.core.utils.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 安全工具
 */
public final class SecurityUtils {

	private SecurityUtils(){}

	/**
	 * MD5摘要(UTF-8字节), 返回大写十六进制串
	 */
	public static String encryptMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 0xFF mask maps negative bytes to 0–255 and %02X pads them, so byte -1
				// becomes "FF" and every result is 32 characters.
				sb.append(String.format("%02X", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
