/*
 * Builds a short time-based token. The current local time, formatted as yyyyMMddHHmmss, is hashed
 * with MD5, and eight hex characters from the middle are wrapped in a fixed prefix and braces. Two
 * calls within the same second give the same token.
 */
package com.evrovan.communal.hash;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 动态token生成器
 */
public class TokenGenerator
{
	private Context context;
	private String token;
	public TokenGenerator(Context context)
	{
		this.context = context;
	}
	public String createToken()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		String strMD5 = Md5.md5Hex(format.format(date));
		// Takes hex characters 8 to 15; a digest starting "00112233445566778899" gives "44556677".
		// If md5Hex returned an empty string, substring throws StringIndexOutOfBoundsException.
		token = strMD5.substring(8, 16);
		token = "{G1069/" + token + "}";
		return token;
	}

}
