/*
 * Encrypts and decrypts text with Triple-DES (DESede) in CBC mode with PKCS5 padding and one fixed
 * IV. encode turns the UTF-8 bytes into ciphertext and passes them to Base64.encode, and decode
 * runs Base64.decode and then the cipher in reverse. The two-argument overloads take the key
 * string from the caller instead of the class constant. Every call rebuilds the key and Cipher, so
 * no state is shared between calls.
 */
package com.caltario.immunization.cloud.util.des3;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3 {
	/**
	 * Converted with the platform default charset. DESedeKeySpec needs at least 24 bytes and uses
	 * only the first 24.
	 */
	private static final String secretKey = "REPLACE_WITH_24BYTE_KEY!";
	/**
	 * Must give exactly 8 bytes, the DES block size, for IvParameterSpec in CBC mode.
	 */
	private static final String iv = "01234567";
	private static final String encoding = "utf-8";

	public static String encode(String src) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey desKey = keyFactory.generateSecret(spec);

		// PKCS5 padding rounds up to whole 8-byte blocks, so 5 input bytes give 8 output bytes and
		// 8 input bytes give 16.
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, desKey,
				new IvParameterSpec(iv.getBytes()));

		byte[] encryptData = cipher.doFinal(src.getBytes(encoding));
		return Base64.encode(encryptData);
	}

	public static String decode(String src) throws Exception {
		// RawKeyData只能是24字节
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey desKey = keyFactory.generateSecret(spec);

		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, desKey,
				new IvParameterSpec(iv.getBytes()));

		// A wrong key or altered input usually fails the padding check here and throws, and the
		// exception reaches the caller.
		byte[] plainData = cipher.doFinal(Base64.decode(src));

		return new String(plainData, encoding);
	}

	// 使用指定密钥加密
	public static String encode(String data, String secretKeyString)
			throws Exception {
		// RawKeyData只能是24字节
		DESedeKeySpec spec = new DESedeKeySpec(secretKeyString.getBytes());
		// A key string under 24 bytes makes the DESedeKeySpec above throw InvalidKeyException.
		// Bytes past the 24th are ignored.
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey desKey = keyFactory.generateSecret(spec);

		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, desKey,
				new IvParameterSpec(iv.getBytes()));

		byte[] encryptData = cipher.doFinal(data.getBytes(encoding));
		return Base64.encode(encryptData);
	}

	// 使用指定密钥解密
	public static String decode(String encryptData, String secretKeyString)
			throws Exception {
		// RawKeyData只能是24字节
		DESedeKeySpec spec = new DESedeKeySpec(secretKeyString.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey desKey = keyFactory.generateSecret(spec);

		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, desKey,
				new IvParameterSpec(iv.getBytes()));

		// Decrypting needs the same key string and the same IV that were used to encode.
		byte[] plainData = cipher.doFinal(Base64.decode(encryptData));
		return new String(plainData, encoding);
	}
}
