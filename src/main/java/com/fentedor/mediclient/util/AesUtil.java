/*
 * Encrypts a string with AES-CBC under a key derived from a seed string and returns uppercase hex
 * of a random IV followed by the ciphertext. encrypt hashes the seed into a key, encryptAes pads
 * and encrypts the bytes, and toHex renders the result. Any exception is printed and yields an
 * empty string.
 */
package com.fentedor.mediclient.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 */
public class AesUtil {
	public static String encrypt(String seed, String cleartext) {
		byte[] result = null;
		try {
			result = encryptAes(deriveKey(seed.getBytes()), cleartext.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If anything above threw, result is still null and the caller gets "" instead of an
		// exception.
		return toHex(result);
	}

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
		// The 0x0f mask undoes sign extension: byte -1 gives (b >> 4) = -1, masked to 15, so it
		// prints "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	private static byte[] encryptAes(byte[] raw, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// 每次一个随机 IV，写在密文之前
		byte[] ivBytes = new byte[cipher.getBlockSize()];
		new SecureRandom().nextBytes(ivBytes);
		IvParameterSpec iv = new IvParameterSpec(ivBytes);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		byte[] encrypted = cipher.doFinal(clear);
		// Five clear bytes pad to 16, so the output is 32 bytes, or 64 hex characters.
		byte[] result = Arrays.copyOf(ivBytes, ivBytes.length + encrypted.length);
		System.arraycopy(encrypted, 0, result, ivBytes.length, encrypted.length);
		return result;
	}

	private static byte[] deriveKey(byte[] password) throws NoSuchAlgorithmException {
		// 同一种子得到同一密钥：种子的 SHA-256 取前 128 位，不依赖任何提供者
		byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(password), 16);

		return aesKey;
	}
}
