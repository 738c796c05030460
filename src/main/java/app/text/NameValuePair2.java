package app.text;

import java.util.Vector;

/**
 * Simple name and value pair.
 */
public class NameValuePair2 {

	public String name;
	public String value;

	public static String parseToken(char[] input, int end, int token,
			boolean quote, boolean escape) {
		int k = end;
		int l = token;
		if (quote) {
			for (; k < input.length; k++) {
				if (!Character.isWhitespace(input[k])) {
					break;
				}
			}

			for (; l > k; l--) {
				if (!Character.isWhitespace(input[l - 1])) {
					break;
				}
			}

		}
		if (escape) {
			if (k < l && input[k] == '"') {
				k++;
			}
			if (k < l && input[l - 1] == '"') {
				l--;
			}
		}
		return new String(input, k, l - k);
	}

	/**
	 * Finds value corresponding to the specified name in given collection. The
	 * match is case insensitive. Returns an empty string if name is not found.
	 *
	 * @param items  pairs to search
	 * @param name  name to look for
	 * @return value for name or empty string
	 */
	public static String findValue(Vector items, String name) {
		for (int i = 0; i < items.size(); i++) {
			NameValuePair2 item = (NameValuePair2) items.elementAt(i);
			if (name.equalsIgnoreCase(item.name)) {
				return item.value;
			}
		}

		return "";
	}

	public NameValuePair2(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * @return value pair printed as name="value"
	 */
	@Override
	public String toString() {
		return name + '=' + '"' + value + '"';
	}
}
