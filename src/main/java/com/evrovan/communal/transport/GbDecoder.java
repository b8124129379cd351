/*
 * Decodes a byte stream one byte per call, keeping the partial pair in static fields shared by all
 * callers. A byte below 128 comes back as its own character. A byte above 127 starts a two-byte
 * pair: the first call returns an empty string, and the second returns the GB2312 decoding of both
 * bytes. Bytes from one stream must therefore arrive in order, with no other stream's calls in
 * between.
 */
package com.evrovan.communal.transport;

import java.io.UnsupportedEncodingException;

/**
 * 该类，可以返回GB2312编码的字符串
 * 
 */
public class GbDecoder {
	private static char[] gbChars = new char[2];// 保存汉字GB2312编码双字节
	private static boolean gbFlag;// 汉字编码标志
	private static int gbIndex = 0;// 汉字编码双字节索引

	/**
	 * 汉字字符GB2312编码转换 单字节编码返回原字符 双字节编码返回解码后的汉字
	 */
	public static String decodeGb2312Char(int data) {
		char[] gb = new char[1];
		char c = (char) data;

		// The flag is decided only on the first byte of a pair, so the second byte joins the pair
		// even if it is 127 or lower. For example, 176 sets the flag and returns "", and then 65
		// completes the pair instead of returning "A".
		if (gbIndex == 0) {
			// 标记单字节和双字节编码 true为双字节，false单字节
			if (data > 127)
				gbFlag = true;
			else
				gbFlag = false;
		}

		// 双字节编码连接
		if (gbFlag) {
			gbChars[gbIndex] = c;
			// 双字节编码连接
			if (gbIndex == 1) {
				String str1 = new String(gbChars);
				try {
					// Each char holds one byte value, so ISO-8859-1 recovers the two raw bytes
					// before GB2312 decoding. If decoding fails, the two raw chars are returned.
					str1 = new String(str1.getBytes("ISO-8859-1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				gbIndex = 0;
				return str1;
			} else {
				gbIndex++;
				// 未处理双字节返回 空串
				return "";
			}
		}
		gb[0] = c;
		return new String(gb);
	}
}
