package com.mivonia.business.zt.util;

import org.apache.commons.codec.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the key from the server config: decodes the Base64 text of the config values.
 */
public class DES {
	protected String key;

	public DES(String key) {
		this.key = key;
	}

	public String Decode(String data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return new String(cipher.doFinal(Base64.decodeBase64(data.getBytes("UTF-8"))), "UTF-8");
	}
}
