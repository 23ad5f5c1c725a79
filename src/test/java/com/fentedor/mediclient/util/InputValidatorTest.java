/*
 * Pins down the two validators with samples on both sides of each rule. For phones, 10 and 12
 * digits, letters, spaces, empty and null are rejected. For passwords, 5 and 17 characters,
 * spaces, hyphens, non-ASCII characters and null are rejected.
 */
package com.fentedor.mediclient.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone and password rules behind "手机号格式错误" and "密码格式错误" (registration, password reset). */
public class InputValidatorTest {

	@Test
	public void aMobileNumberHasElevenDigitsAndStartsWith13To19() {
		assertTrue(InputValidator.isMobileNumber("13912345678"));
		assertTrue(InputValidator.isMobileNumber("19912345678"));
		// "12912345678" has eleven digits but fails on its second digit, 2.
		for (String wrong : new String[] { "12912345678", "1391234567", "139123456789", "1391234567a", "139 1234 5678", "", null }) {
			assertFalse(wrong, InputValidator.isMobileNumber(wrong));
		}
	}

	@Test
	public void aPasswordHasSixToSixteenLettersDigitsOrUnderscores() {
		assertTrue(InputValidator.isValidPassword("abc123"));
		// This sample is exactly sixteen characters, the upper bound.
		assertTrue(InputValidator.isValidPassword("A_b1c2d3e4f5g6h7"));
		for (String wrong : new String[] { "abc12", "abc123abc123abc12", "abc 123", "密码abc123", "abc-123", null }) {
			assertFalse(wrong, InputValidator.isValidPassword(wrong));
		}
	}
}
