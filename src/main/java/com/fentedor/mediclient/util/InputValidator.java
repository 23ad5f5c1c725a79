/*
 * Regex checks for Chinese phone numbers, passwords, nicknames, names and ID numbers. Each check
 * returns false on null. Only the ID check goes beyond a pattern, adding a strict date parse and a
 * weighted checksum.
 */
package com.fentedor.mediclient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class InputValidator {

	/**
	 * Eleven digits: a 1, then a digit from 3 to 9, then nine more.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	// 固定电话：区号可带可不带，如 010-12345678、0755-1234567、87654321
	private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
	// 6-16位字母、数字或下划线
	private static final Pattern PASSWORD = Pattern.compile("^\\w{6,16}$");
	// 1-20位汉字、字母、数字或下划线
	private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5\\w]{1,20}$");
	// 2-6位汉字
	private static final Pattern REAL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,6}$");
	/**
	 * 15 digits, or 17 digits followed by a digit or lowercase x; an uppercase X fails here.
	 */
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dx])$");
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10x98765432";

	/**
	 * 手机号
	 */
	public static boolean isMobileNumber(String text) {
		return text != null && MOBILE.matcher(text).matches();
	}

	/**
	 * 固定电话
	 */
	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	public static boolean isValidPassword(String text) {
		return text != null && PASSWORD.matcher(text).matches();
	}

	public static boolean isValidNickname(String text) {
		return text != null && NICKNAME.matcher(text).matches();
	}

	public static boolean isValidRealName(String text) {
		return text != null && REAL_NAME.matcher(text).matches();
	}

	/**
	 * 身份证号（15或18位，末位x为小写）：格式、出生日期和18位的校验码
	 * 
	 * @throws ParseException when the birth date in the number is not a real date
	 */
	public static boolean isValidIdCard(String text) throws ParseException {
		if (text == null || !ID_CARD.matcher(text).matches()) {
			return false;
		}
		// 15-digit numbers hold a six-digit date at indexes 6-11 and get the century "19"
		// prepended; 18-digit numbers hold the full yyyyMMdd at 6-13.
		String birth = text.length() == 15 ? "19" + text.substring(6, 12) : text.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing throws ParseException on an impossible date such as month 13,
		// instead of rolling it over.
		format.setLenient(false);
		Date date = format.parse(birth);
		// A birth date later than now fails.
		if (date.after(new Date())) {
			return false;
		}
		if (text.length() == 15) {
			return true;
		}
		int sum = 0;
		// The pattern guarantees the first 17 characters are digits, so charAt minus '0' is always
		// 0-9.
		for (int i = 0; i < 17; i++) {
			sum += (text.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// The remainder, 0 to 10, indexes the 11-character code string; for example, a remainder
		// of 2 requires a last character of 'x'.
		return ID_CHECK_CODES.charAt(sum % 11) == text.charAt(17);
	}
}
