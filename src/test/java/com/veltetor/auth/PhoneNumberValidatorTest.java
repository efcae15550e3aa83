/*
 * Checks that eleven-digit numbers starting 13, 14, 15, 17 and 18 pass the phone number validator.
 * Null, empty, other prefixes, ten or twelve digits, a country code, spaces or a letter must all
 * fail.
 */
package com.veltetor.auth;

import static org.junit.Assert.*;

import org.junit.Test;

public class PhoneNumberValidatorTest
{
	@Test
	public void elevenDigitMobileNumbersOnly()
	{
		for (String ok : new String[] { "13800000000", "14512345678", "15000000001", "17712345678", "18912345678" })
			assertTrue(ok, PhoneNumberValidator.isValidPhoneNumber(ok));
		for (String bad : new String[] { null, "", "12800000000", "16800000000", "19800000000", "1380000000",
				"138000000001", "+8613800000000", "138 0000 0000", "23800000000", "1380000000a" })
			assertFalse(bad, PhoneNumberValidator.isValidPhoneNumber(bad));
	}
}
