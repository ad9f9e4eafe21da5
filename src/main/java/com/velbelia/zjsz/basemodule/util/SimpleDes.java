package com.velbelia.zjsz.basemodule.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import android.util.Base64;

/**
 * DES加解密：发往服务器的数据加密，来自服务器的数据解密
 */
public class SimpleDes {
	private static final String KEY = "zjsz2014";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * 加密发往服务器或手机的数据
	 */
	public static String encrypt(String value, DataDirection direction) throws Exception {
		if (direction != DataDirection.TO_SERVER && direction != DataDirection.TO_MOBILE) {
			throw new LawlessDataDirectionException("encrypt: " + direction);
		}
		if (null == value) {
			return null;
		}
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(UTF8)), Base64.NO_WRAP);
	}

	/**
	 * 解密来自服务器或手机的数据
	 */
	public static String decrypt(String value, DataDirection direction) throws Exception {
		if (direction != DataDirection.FROM_SERVER && direction != DataDirection.FROM_MOBILE) {
			throw new LawlessDataDirectionException("decrypt: " + direction);
		}
		if (null == value) {
			return null;
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), UTF8);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(UTF8))));
		return cipher;
	}
}
