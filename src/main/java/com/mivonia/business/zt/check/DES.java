/*
 * Adds Encode to the app's DES. Encode encrypts the UTF-8 bytes of the text with the parent's
 * cipher and returns the result as a Base64 String.
 */
package com.mivonia.business.zt.check;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;

/**
 * DES for the stored activation values: the app's DES, which also encodes.
 */
public class DES extends com.mivonia.business.zt.util.DES {
	public DES(String key) {
		super(key);
	}

	public String Encode(String data) throws Exception {
		return new String(Base64.encodeBase64(cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes("UTF-8"))), "UTF-8");
	}
}
