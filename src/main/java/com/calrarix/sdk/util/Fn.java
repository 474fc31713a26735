/*
 * Static string helpers for URL query values, random strings and null checks. urlEncode passes its
 * input through ifNull, so a null input encodes as "" instead of throwing.
 */
package com.calrarix.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

/**
 * String helpers.
 */
public class Fn {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String urlEncode(String s) {
        try {
            // Form-style encoding turns a space into '+', which is how "Gold Pack" becomes
            // "Gold+Pack" in the tests' URLs.
            return URLEncoder.encode(ifNull(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this branch returns the input
            // unchanged only in theory, null included.
            return s;
        }
    }

    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in CHARS; a length of 0 or less yields
            // "".
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * A null string reads as "".
     */
    public static String ifNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
