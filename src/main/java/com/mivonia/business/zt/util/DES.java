/*
 * A new cipher is built for every call, so one DES object can decode any number of values in turn.
 */
package com.mivonia.business.zt.util;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the key from the server config: decodes the Base64 text of the config values.
 */
public class DES {
	private String key;

	public DES(String key) {
		this.key = key;
	}

	public String Decode(String data) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decodeBase64(data.getBytes("UTF-8"))), "UTF-8");
	}

	protected Cipher cipher(int mode) throws Exception {
		// The plain DES transformation uses the provider's default mode and padding.
		Cipher cipher = Cipher.getInstance("DES");
		// DESKeySpec uses only the first 8 bytes of the UTF-8 key, and a key shorter than 8 bytes
		// throws.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}
}
