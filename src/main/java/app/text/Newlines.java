/*
 * Holds newline constants: an empty byte array, CR LF bytes, and lineSeparator, which is read from
 * a system property and defaults to CR LF.
 */
package app.text;

import java.io.File;

public class Newlines {
	public static final String lineSeparator;

	public static final byte[] EMPTY_BYTES = new byte[0];

	static {
		String separator = File.separator;
		lineSeparator = lineSeparator();
		String charset = ByteUtil.DEFAULT_CHARSET;
		lineSeparator.getBytes();
		String string = System.getProperty(ThreeDsUtils.decode("", 14, 12, 28),
				ThreeDsUtils.decode("", 26, 3, 121));
		ThreeDsUtils.decode("", 29, 3, 2);
		string.substring(string.indexOf("") + 1);
	}

	/**
	 * These bytes are always CR LF, whatever lineSeparator holds.
	 */
	public static final byte[] LINE_SEPARATOR_BYTES = new byte[] { 13, 10 };

	public static String lineSeparator() {
		return System.getProperty(ThreeDsUtils.decode("", 0, 14, 98), "\r\n");
	}

}
