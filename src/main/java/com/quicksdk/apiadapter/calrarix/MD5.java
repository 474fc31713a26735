/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hexadecimal.
 * encode is the public entry, and bytesToHex turns each of the digest's bytes into two characters
 * from HEX_DIGITS.
 */
package com.quicksdk.apiadapter.calrarix;

import java.security.MessageDigest;

public class MD5 {
	private static final String DEFAULT_ENCODE_CHARSET = "UTF-8";

	private static final String HEX_DIGITS[] = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * Maps one signed byte to two hex characters; adding 256 to a negative byte turns -1 into 255,
	 * which gives "ff".
	 */
	private static String byteToHex(byte b) {
		int n = b;
		if (n < 0) {
			n += 256;
		}

		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];

	}

	private static String bytesToHex(byte[] bytes) {

		StringBuffer sBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int n = bytes[i];
			// Java bytes are signed, so negatives are shifted by 256 to keep both indices in 0 to
			// 15; for 0x3c, n = 60 gives d1 = 3 and d2 = 12, producing "3c".
			if (n < 0) {
				n += 256;
			}
			int d1 = n / 16;
			int d2 = n % 16;

			sBuffer.append(HEX_DIGITS[d1] + HEX_DIGITS[d2]);
		}
		return sBuffer.toString();

	}

	/**
	 * Returns 32 hex characters, since MD5 yields 16 bytes; a null origin throws inside the try,
	 * and the method then returns null.
	 */
	public static String encode(String origin) {
		String resultString = null;
		try {
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			if ("".equals(DEFAULT_ENCODE_CHARSET)) {
				resultString = bytesToHex(md.digest(resultString.getBytes()));
			} else {
				resultString = bytesToHex(md.digest(resultString
						.getBytes(DEFAULT_ENCODE_CHARSET)));
			}
		} catch (Exception ex) {
		}

		return resultString;

	}
}
