/*
 * Turns a string into the lowercase hex of its MD5 digest, always 32 characters long. If the MD5
 * algorithm can't be obtained, it returns an empty string.
 */
package com.evrovan.communal.hash;

import java.security.MessageDigest;

/**
 * MD5摘要工具
 */
public class Md5
{
	/*
	 * 给一个字符串进行MD5加密
	 */
	public static String md5Hex(String input)
	{
		MessageDigest md;
		byte[] buffer;
		try
		{
			//生成实现指定摘要算法的 MessageDigest 对象
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e)
		{
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		char[] charArray = input.toCharArray();//把字符串转换为字符数组
		buffer = new byte[charArray.length];

		//把字符转换为字节
		for (int i = 0; i < charArray.length; i++)
		{
			// Each char keeps only its low 8 bits, so characters beyond Latin-1 are hashed from
			// truncated bytes rather than from UTF-8.
			buffer[i] = (byte) charArray[i];
		}

		//使用指定的字节更新摘要
		byte[] md5Bytes = md.digest(buffer);

		//加密后的字符串
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++)
		{
			// The mask turns a signed byte into the range 0..255; for example, byte -1 gives 255
			// and "ff". Values under 16, such as 10, get a leading zero to make "0a", which keeps
			// two digits per byte.
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
			{
				hexValue.append("0");
			}
			//将16进制数字转换为字符串表示形式
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

}
