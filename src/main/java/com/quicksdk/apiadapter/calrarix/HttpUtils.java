/*
 * Reads a URL's whole GET response into memory and decodes it as UTF-8. Http builds its JSON on
 * this, and the tests read pages with it.
 */
package com.quicksdk.apiadapter.calrarix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HttpUtils {

	/**
	 * The body of a GET, read as UTF-8.
	 */
	public static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies 4096-byte chunks until read returns -1; try-with-resources closes the stream
			// even when a read throws.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
