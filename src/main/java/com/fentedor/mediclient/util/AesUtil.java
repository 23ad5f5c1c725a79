package com.fentedor.mediclient.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class AesUtil {
	/**
	 * Encrypts cleartext with a key derived from seed and returns uppercase hex. Any failure,
	 * including a null argument, prints the stack trace and returns "", because toHex maps null to
	 * "". Both strings are turned into bytes with the platform default charset.
	 */
	public static String encrypt(String seed, String cleartext) {
		byte[] result = null;
		try {
			result = encryptAes(deriveKey(seed.getBytes()), cleartext.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toHex(result);
	}

	/**
	 * Two uppercase hex digits per byte, e.g. {0x0A, (byte) 0xFF} gives "0AFF". Null gives "".
	 */
	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}

		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		String HEX = "0123456789ABCDEF";
		// The mask keeps the index in 0..15 for negative bytes. (byte) 0xFF >> 4 is -1, and -1 &
		// 0x0f is 15.
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	private static byte[] encryptAes(byte[] raw, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}

	private static byte[] deriveKey(byte[] password) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kg = KeyGenerator.getInstance("AES");
		// 同一种子得到同一密钥：SUN 的 SHA1PRNG 先设种子即为确定序列（"Crypto" 提供者已不存在）
		SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
		random.setSeed(password);
		// A 128-bit key, so the encoded key is 16 bytes.
		kg.init(128, random);
		byte[] aesKey = kg.generateKey().getEncoded();

		return aesKey;
	}
}
