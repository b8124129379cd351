/*
 * An unknown charset name becomes an unchecked IllegalArgumentException, so callers need no try
 * block.
 */
package com.mivonia.business.zt.util;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.UnsupportedEncodingException;

/**
 * MD5 of a text in the given charset, as 32 lower-case hex digits.
 */
public class MD5Util {
	public static String code32(String s, String charset) {
		try {
			return DigestUtils.md5Hex(s.getBytes(charset));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
