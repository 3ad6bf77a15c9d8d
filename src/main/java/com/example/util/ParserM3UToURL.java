package com.example.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Resolves a .m3u playlist to the stream it names.
 */
public class ParserM3UToURL {

	/**
	 * Fetches the playlist and returns its first entry that is neither blank nor a # line.
	 */
	public static String parse(String url) throws IOException {
		// The reader decodes with the platform's default charset.
		BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()));
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.trim().length() > 0 && !line.trim().startsWith("#"))
					return line.trim();
			}
		} finally {
			// Also runs on the early return and when a read fails.
			in.close();
		}
		// A playlist with no entry throws instead of returning null.
		throw new IOException("No stream in " + url);
	}
}
