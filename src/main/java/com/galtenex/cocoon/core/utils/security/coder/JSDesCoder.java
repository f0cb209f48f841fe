/*
 * Applies single DES once per key block and produces or consumes uppercase hex text. strEnc and
 * strDec share getKeys and toBlock, so both split keys into identical 8-byte blocks. strDec
 * applies the same blocks in reverse order in DECRYPT_MODE.
 */
package com.galtenex.cocoon.core.utils.security.coder;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 浏览器端请求加密与密码存储所用的三密钥 DES 编码(标准 DES, 浏览器端以 CryptoJS 的 DES 实现)。
 * 
 * <pre>
 * 数据与密钥都按 UTF-16 字符每 4 个为一块(64 位, 字符高位在前, 不足 4 个补值为 0 的字符);
 * 每个密钥串也按 4 个字符分块。加密依次用 k1、k2、k3 的每一块做一次 DES, 每块输出 16 位大写十六进制;
 * 解密按相反顺序, 并丢弃值为 0 的字符(补位)。空密钥不参与运算。
 * </pre>
 */
public final class JSDesCoder {

	private JSDesCoder(){}

	/**
	 * 加密, 返回大写十六进制串
	 */
	public static String strEnc(String data, String firstKey, String secondKey, String thirdKey) {
		List<byte[]> keys = getKeys(firstKey, secondKey, thirdKey);
		StringBuilder sb = new StringBuilder();
		// Example: "abcde" forms the blocks "abcd" and "e", zero-padded; each passes through every
		// key, giving 32 hex characters.
		for (int i = 0; i < data.length(); i += 4) {
			byte[] block = toBlock(data.substring(i, Math.min(i + 4, data.length())));
			for (byte[] key : keys) {
				block = des(Cipher.ENCRYPT_MODE, key, block);
			}
			for (byte b : block) {
				sb.append(String.format("%02X", b & 0xFF));
			}
		}
		return sb.toString();
	}

	/**
	 * 解密 strEnc 的结果(十六进制串, 每 16 位一块)
	 */
	public static String strDec(String data, String firstKey, String secondKey, String thirdKey) {
		List<byte[]> keys = getKeys(firstKey, secondKey, thirdKey);
		// Reversed so the passes are undone in the opposite order: encryption uses k1,k2,k3 and
		// decryption uses k3,k2,k1.
		Collections.reverse(keys);
		StringBuilder sb = new StringBuilder();
		// Only whole 16-character groups are read and any leftover is ignored; a pair that is not
		// hex throws NumberFormatException.
		for (int i = 0; i + 16 <= data.length(); i += 16) {
			byte[] block = new byte[8];
			for (int j = 0; j < 8; j++) {
				block[j] = (byte) Integer.parseInt(data.substring(i + 2 * j, i + 2 * j + 2), 16);
			}
			for (byte[] key : keys) {
				block = des(Cipher.DECRYPT_MODE, key, block);
			}
			for (int j = 0; j < 8; j += 2) {
				char c = (char) (((block[j] & 0xFF) << 8) | (block[j + 1] & 0xFF));
				// Dropping zero characters removes the padding, but it also drops any real U+0000
				// in the text.
				if (c != 0) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 依次取各密钥串的 4 字符块, 转为 DES 密钥
	 */
	private static List<byte[]> getKeys(String... keyStrs) {
		List<byte[]> keys = new ArrayList<byte[]>();
		for (String keyStr : keyStrs) {
			if (keyStr == null) {
				continue;
			}
			// Each key string gives one key per four characters: length 9 gives three keys, and
			// null or empty gives none.
			for (int i = 0; i < keyStr.length(); i += 4) {
				keys.add(toBlock(keyStr.substring(i, Math.min(i + 4, keyStr.length()))));
			}
		}
		return keys;
	}

	/**
	 * 最多 4 个字符转为 8 字节(每字符高字节在前, 不足补 0)
	 */
	private static byte[] toBlock(String str) {
		byte[] block = new byte[8];
		for (int i = 0; i < str.length(); i++) {
			// Example: char 0x4E2D yields the bytes 4E 2D; positions left unused stay 0 as
			// padding.
			block[2 * i] = (byte) (str.charAt(i) >>> 8);
			block[2 * i + 1] = (byte) str.charAt(i);
		}
		return block;
	}

	private static byte[] des(int mode, byte[] key, byte[] block) {
		try {
			// NoPadding works because every block is exactly 8 bytes.
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(block);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

}
