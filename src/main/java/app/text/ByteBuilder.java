/*
 * Stores a byte sequence as characters in a StringBuffer, one char per byte with values 0..255,
 * converting in through byteToChar and bytesToString and out through toByteArray. Most mutators
 * return 0, and many rebuild the contents through set, which empties the buffer and appends the
 * new text. Beyond conversion it offers decimal parsing, space padding and trimming, a hex dump
 * and a static printf-style formatter that throws ChannelException on an unsupported conversion or
 * argument type.
 */
package app.text;

/**
 * String-backed byte sequence with byte-level access, padding, parsing, and formatting helpers.
 */
public class ByteBuilder {

	/**
	 * Public storage that other methods read directly, such as appendBuilder reading another
	 * builder's buffer.
	 */
	public StringBuffer buffer = new StringBuffer();

	/**
	 * Masks to the unsigned value so byte -1 becomes char 255 rather than the sign-extended
	 * 0xFFFF.
	 */
	public static char byteToChar(byte b) {
		return (char) (0xFF & b);
	}

	/**
	 * Replace the contents with the first length characters of the given text
	 */
	public int setPrefix(String prefix, int length) {
		if (prefix == null) {
			prefix = "";
		}
		int writeLength = length;
		// A negative length leaves the contents unchanged; a length beyond the text's size makes
		// substring throw.
		if (writeLength >= 0) {
			set(prefix.substring(0, writeLength));
		}
		return 0;
	}

	/**
	 * Drops the first count characters; a count above the current length or below zero makes
	 * substring throw.
	 */
	public int trimFront(int count) {
		set(buffer.substring(count));
		return 0;
	}

	public int set(String text) {
		if (text == null) {
			text = "";
		}
		// Truncating to zero before appending turns the append into a replace.
		buffer.setLength(0);
		buffer.append(text);
		return 0;
	}

	public void clear() {
		int length = buffer.length();
		for (int pos = 0; pos < length; pos++) {
			buffer.setCharAt(pos, '\000');
		}
		buffer.delete(0, length);
	}

	/**
	 * Replace contents with a bounded byte array as single-byte characters
	 */
	public int setBytesLimit(byte[] data, int limit) {
		if (data == null) {
			reset();
		}
		else {
			int maxLength = limit;
			// A negative limit leaves the contents unchanged; a limit past the array end is
			// clipped by bytesToString.
			if (maxLength >= 0) {
				set(bytesToString(data, 0, maxLength));
			}
		}
		return 0;
	}

	public int appendChar(char ch) {
		buffer.append(ch);
		return 0;
	}

	public int length2() {
		return buffer.length();
	}

	public int appendString(String text) {
		if (text != null) {
			buffer.append(text);
		}
		return 0;
	}

	/**
	 * The narrowing cast keeps only the low 8 bits of each char, so 'A' gives 65, char 255 gives
	 * byte -1, and chars above 255 lose their high byte.
	 */
	public static byte[] toByteArray(String text) {
		byte[] b = new byte[text.length()];
		for (int i = 0; i < text.length(); i++) {
			b[i] = (byte) text.charAt(i);
		}
		return b;
	}

	public int appendByte(byte b) {
		buffer.append(byteToChar(b));
		return 0;
	}

	public int setBytes(byte[] data) {
		if (data == null) {
			reset();
		}
		else {
			set(bytesToString(data, 0, data.length));
		}
		return 0;
	}

	/**
	 * Nothing is appended for a zero or negative length; a positive length needs a non-null s at
	 * least that long, or substring throws.
	 */
	public int appendPrefix(String s, int length) {
		if (length > 0) {
			buffer.append(s.substring(0, length));
		}
		return 0;
	}

	/**
	 * Hands the comparison to ByteBuffer2.startsWith, with the current contents as the first
	 * argument and other as the second.
	 */
	public boolean equalsBytes(byte[] other) {
		return ByteBuffer2.startsWith(toBytes(), other);
	}

	/**
	 * Return the contents as single-byte values
	 */
	public byte[] toBytes() {
		return toByteArray(buffer.toString());
	}

	/**
	 * Check whether the contents start with the given text
	 */
	public boolean startsWith2(String text) {
		if (text == null) {
			text = "";
		}
		String s = buffer.toString();
		return s.startsWith(text);
	}

	/**
	 * Append a byte array as single-byte characters
	 */
	public int appendBytes(byte[] data) {
		if (data != null) {
			int length = data.length;
			buffer.append(bytesToString(data, 0, length));
		}
		return 0;
	}

	/**
	 * Parse the contents as an int
	 */
	public int parseInt() {
		// Accepts one optional leading '-' and stops at the first non-digit, so "-42abc" yields
		// -42, while "abc", "-" and "+5" yield 0; results beyond int range wrap under int
		// arithmetic.
		String text = buffer.toString();
		int sign = 1;
		int result = 0;
		int pos = 0;
		if (text == null || text.length() == 0) {
			return 0;
		}
		if ('-' == text.charAt(0)) {
			pos++;
			sign = -1;
		}
		while (pos < text.length() && (text.charAt(pos) >= '0')
				&& (text.charAt(pos) <= '9')) {
			result = (result * 10) + (text.charAt(pos) - '0');
			pos++;
		}
		return result * sign;
	}

	/**
	 * Check for equality with a specific string
	 */
	public boolean equalsString(String text) {
		if (text == null) {
			text = "";
		}
		String s = buffer.toString();
		return s.equals(text);
	}

	/**
	 * Same scan as parseInt, but the sum is built in a long.
	 */
	public long parseLong() {
		String text = buffer.toString();
		int pos = 0;
		long sign = 1;
		long result = 0;
		if (text == null || text.length() == 0) {
			return 0;
		}
		if ('-' == text.charAt(0)) {
			pos++;
			sign = -1;
		}
		while (pos < text.length() && (text.charAt(pos) >= '0')
				&& (text.charAt(pos) <= '9')) {
			result = (result * 10) + (text.charAt(pos) - '0');
			pos++;
		}
		return result * sign;
	}

	/**
	 * Truncates to length or appends spaces up to it, so "ab" padded to 4 becomes "ab" plus two
	 * spaces and "abcdef" becomes "abcd"; a negative length makes substringRange throw.
	 */
	public int padTo(int length) {
		if (buffer.length() == length) {
			return 0;
		}
		if (buffer.length() > length) {
			substringRange(0, length);
		}
		else {
			int pos = buffer.length();
			while (pos < length) {
				appendChar(' ');
				pos++;
			}
		}
		return 0;
	}

	/**
	 * Unlike appendBytes, data must be non-null here whenever limit is positive; a limit past the
	 * array end is clipped by bytesToString.
	 */
	public int appendBytesLimit(byte[] data, int limit) {
		if (limit > 0) {
			buffer.append(bytesToString(data, 0, limit));
		}
		return 0;
	}

	public int appendInt(int n) {
		buffer.append("" + n);
		return 0;
	}

	/**
	 * Returns NUL for positions at or past the end, which lets trim scan without a bounds check; a
	 * negative pos still throws.
	 */
	public char charAt2(int pos) {
		if (pos >= buffer.length()) {
			return 0;
		}
		return buffer.toString().charAt(pos);
	}

	/**
	 * Replace the contents with the [start, end) half-open range
	 */
	public int substringRange(int start, int end) {
		set(buffer.substring(start, end));
		return 0;
	}

	/**
	 * Return the index of the first occurrence of the character, or -1
	 */
	public int indexOfChar(char ch) {
		return buffer.indexOf("" + ch);
	}

	public int replaceAll(String needle, String replacement) {
		// An empty needle would match at every index, so null or empty needles return with the
		// contents unchanged.
		if (needle == null || needle.length() == 0) {
			return 0;
		}
		// Each search resumes after the inserted replacement, so text it contains is not
		// rescanned: replacing "a" with "aa" in "aba" gives "aabaa" and ends. Replacement must be
		// non-null once the needle is found.
		int start = 0;
		while (start >= 0) {
			start = buffer.indexOf(needle, start);
			if (start >= 0) {
				buffer.replace(start, (start + needle.length()), replacement);
				start += replacement.length();
			}
		}
		return 0;
	}

	public boolean equalsIgnoreCase(String other) {
		// Null compares as empty text, so it matches only an empty builder.
		if (other == null) {
			other = "";
		}
		String s = buffer.toString();
		String defaultText = ByteCodec.defaultText;
		return s.equalsIgnoreCase(other);
	}

	/**
	 * Check whether the contents, of exactly length characters, match the first length bytes of the given array
	 */
	public boolean equalsPrefix(byte[] other, int length) {
		// Returns false unless the contents are exactly length chars and other holds at least
		// length bytes, which also keeps the copyRange call below within bounds.
		if ((buffer.length() != length) || (other.length < length)) {
			return false;
		}
		return ByteBuffer2.startsWith(toBytes(),
				ByteCodec.copyRange(other, 0, length));
	}

	public byte[] bytesFrom(int pos) {
		// A position outside 0..length-1, including any position on an empty builder, gives null
		// rather than an empty array.
		if ((pos < 0) || (pos >= buffer.length())) {
			return null;
		}
		return toByteArray(substringFrom(pos));
	}

	public String substringFrom(int pos) {
		// Gives an empty string instead of throwing for a position outside 0..length-1.
		if ((pos < 0) || (pos >= buffer.length())) {
			return "";
		}
		return buffer.substring(pos);
	}

	/**
	 * Set the byte value at the given position (padding with spaces if necessary)
	 */
	public int setByte(int position, byte value) {
		// Writing past the end first pads with spaces, so setting position 5 on "ab" gives "ab",
		// three spaces, then the byte; a negative position throws.
		if (buffer.length() <= position) {
			padTo(position + 1);
		}
		buffer.setCharAt(position, byteToChar(value));
		return 0;
	}

	public String contents() {
		return buffer.toString();
	}

	public int appendBuilder(ByteBuilder other) {
		// Appends the other builder's full text; other must be non-null.
		appendPrefix(other.buffer.toString(), other.buffer.length());
		return 0;
	}

	/**
	 * Append a hex/ASCII dump of the bytes with offset prefixes
	 */
	public int hexDump(byte[] data) {
		int count = data.length;
		if (data.length == 0) {
			return 0;
		}
		int lineSize = 0x10;
		byte[] digits = new byte[] {
			(byte) '0', (byte) '1', (byte) '2', (byte) '3',
			(byte) '4', (byte) '5', (byte) '6', (byte) '7',
			(byte) '8', (byte) '9', (byte) 'A', (byte) 'B',
			(byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F'
		};
		String prefix = StringDecoder2.decodeString("", 0, 67, 16);
		byte[] prefixBytes = ByteCodec.stringToBytes(prefix);
		byte[] prefixArray = ByteCodec.copyRange(prefixBytes, 0,
				prefixBytes.length);
		int pos = 0;
		// Rounds count up to whole 16-byte lines, so 20 bytes gives 32 and the loop emits two
		// lines.
		int totalSize =
				(((count + lineSize) - 1) / lineSize) * lineSize;
		int n = 0;

		// Each line fills the template: the hex pair at offsets 3*n and 3*n+1, and the printable
		// char or '.' at 51+n; slots past count keep the template's content.
		while (pos < totalSize) {
			n = 0;
			while (n < lineSize) {
				if (pos < count) {
					byte b = data[pos];
					// Masking before the shift keeps a negative byte's high nibble in 0..15, so
					// byte -1 (0xFF) indexes 'F' in both nibbles.
					int hexIndex = b;
					hexIndex &= 0xFF;
					hexIndex >>= 4;
					prefixArray[3 * n] = digits[hexIndex];
					hexIndex = b;
					hexIndex &= 0xF;
					prefixArray[1 + (3 * n)] = digits[hexIndex];
					// Only bytes from ' ' to '~' show as themselves in the text column; every
					// other byte, including all negative ones, shows as '.'.
					prefixArray[n + (3 * 17)] = (byte) ((b >= ' ')
							&& (b <= '~') ? b : '.');
				}
				n++;
				pos++;
			}
			// pos has just advanced past a full line, so subtracting lineSize gives the line's
			// starting offset, passed to formatHex with width 4.
			n = pos - lineSize;
			if (!ByteCodec.isEmptyText("")) {
				appendString("");
			}
			appendString(ByteCodec.formatHex(n, 4, true));
			appendString("  ");
			appendString(ByteCodec.bytesToText(prefixArray));
			// The CRLF separator is added only while more data remains, so none follows the last
			// line.
			if (pos < count) {
				appendString("\r\n");
			}
			// Restores the template so a short final line does not show bytes left over from the
			// previous line.
			prefixArray = ByteCodec.copyRange(prefixBytes, 0, prefixBytes.length);
		}
		return 0;
	}

	public int appendRepeated(int n, byte b) {
		// Nothing is appended when n is zero or negative.
		char ch = byteToChar(b);
		while (n > 0) {
			buffer.append(ch);
			n--;
		}
		return 0;
	}

	/**
	 * Append a formatted byte dump of the given range
	 */
	public int appendDump(byte[] data, int start, int end) {
		// The result of ByteCodec.encodeBlock is turned into text with new String, which uses the
		// platform default charset.
		byte[] output = ByteCodec.encodeBlock(8, data, start, end, true);
		appendString(new String(output));
		return 0;
	}

	/**
	 * Format the arguments with a printf-style pattern
	 */
	public static String format(String pattern, Object... args) {
		StringBuilder sb = new StringBuilder();
		// ai indexes args and fi walks the pattern; each conversion consumes exactly one argument.
		int ai = 0;
		int fi = 0;
		while (fi < pattern.length()) {
			char c = pattern.charAt(fi);
			// A '%' in the final position has no conversion after it and is copied literally.
			if (c != '%' || fi == (pattern.length() - 1)) {
				sb.append(c);
				fi++;
				continue;
			}
			// "%%" emits one percent sign and consumes no argument.
			if (pattern.charAt(fi + 1) == '%') {
				sb.append('%');
				fi += 2;
				continue;
			}
			int start = fi;
			c = '\0';
			fi++;
			// At most one flag is read; in "%-5d" c becomes '-' and 5 is then read as the width.
			if (pattern.charAt(fi) == '-' || pattern.charAt(fi) == '+'
					|| pattern.charAt(fi) == ' ' || pattern.charAt(fi) == '#'
					|| pattern.charAt(fi) == '0') {
				c = pattern.charAt(fi);
				fi++;
			}
			int minLength = -1;
			// Width digits accumulate in decimal, so "%12d" gives minLength 12.
			if (pattern.charAt(fi) >= '0'
					&& pattern.charAt(fi) <= '9') {
				minLength = pattern.charAt(fi) - '0';
				fi++;
				while (fi < pattern.length()
						&& pattern.charAt(fi) >= '0'
						&& pattern.charAt(fi) <= '9') {
					minLength = (minLength * 10) + (pattern.charAt(fi) - '0');
					fi++;
				}
			}
			int maxLength = -1;
			// The precision after '.' is used only by the %f and %F branch below.
			if (pattern.charAt(fi) == '.') {
				fi++;
				if (pattern.charAt(fi) >= '0'
						&& pattern.charAt(fi) <= '9') {
					maxLength = pattern.charAt(fi) - '0';
					fi++;
					while (fi < pattern.length()
							&& pattern.charAt(fi) >= '0'
							&& pattern.charAt(fi) <= '9') {
						maxLength = (maxLength * 10) + (pattern.charAt(fi) - '0');
						fi++;
					}
				}
			}
			char specifier = '\0';
			boolean isSpecifier = false;
			// Length modifiers h, hh, l, ll, j, z, t and L are consumed and only narrow which
			// conversion letters are accepted; the argument's runtime type decides how it is read.
			if (pattern.charAt(fi) == 'h') {
				fi++;
				if (pattern.charAt(fi) == 'h') {
					fi++;
				}
				specifier = pattern.charAt(fi);
				if (specifier == 'd' || specifier == 'i'
						|| specifier == 'u' || specifier == 'o'
						|| specifier == 'x' || specifier == 'X'
						|| specifier == 'n') {
					isSpecifier = true;
				}
			}
			else if (pattern.charAt(fi) == 'l') {
				fi++;
				if (pattern.charAt(fi) == 'l') {
					fi++;
				}
				specifier = pattern.charAt(fi);
				if (specifier == 'd' || specifier == 'i'
						|| specifier == 'u' || specifier == 'o'
						|| specifier == 'x' || specifier == 'X'
						|| specifier == 'n' || ((specifier == 'c'
						|| specifier == 's') && ("").equals(""))) {
					isSpecifier = true;
				}
			}
			else if (pattern.charAt(fi) == 'j' || pattern.charAt(fi) == 'z'
					|| pattern.charAt(fi) == 't') {
				fi++;
				specifier = pattern.charAt(fi);
				if (specifier == 'd' || specifier == 'i'
						|| specifier == 'u' || specifier == 'o'
						|| specifier == 'x' || specifier == 'X'
						|| specifier == 'n') {
					isSpecifier = true;
				}
			}
			else if (pattern.charAt(fi) == 'L') {
				fi++;
				specifier = pattern.charAt(fi);
				if (specifier == 'f' || specifier == 'F'
						|| specifier == 'e' || specifier == 'E'
						|| specifier == 'g' || specifier == 'G'
						|| specifier == 'a' || specifier == 'A') {
					isSpecifier = true;
				}
			}
			else {
				specifier = pattern.charAt(fi);
				if (specifier == 'd' || specifier == 'i'
						|| specifier == 'u' || specifier == 'o'
						|| specifier == 'x' || specifier == 'X'
						|| specifier == 'n' || specifier == 'f'
						|| specifier == 'F' || specifier == 'e'
						|| specifier == 'E' || specifier == 'g'
						|| specifier == 'G' || specifier == 'a'
						|| specifier == 'A' || specifier == 'c'
						|| specifier == 's') {
					isSpecifier = true;
				}
			}
			// An unaccepted conversion throws, with the offending directive from start through fi
			// inserted into the message.
			if (!isSpecifier) {
				throw new ChannelException(
						null, 0,
						StringDecoder2.decodeString("", 94, 25, 23)
								+ pattern.substring(start, fi + 1)
								+ StringDecoder2.decodeString("", 119, 19, 39));
			}
			// Fewer arguments than conversions makes this index throw
			// ArrayIndexOutOfBoundsException.
			Object arg = args[ai++];
			String value = "";
			if (specifier == 's') {
				value = "" + arg;
				// An empty string argument emits nothing and skips width padding.
				if (value.length() == 0) {
					fi++;
					continue;
				}
			}
			else if (specifier == 'c') {
				if (arg instanceof Character) {
					value = "" + arg;
				}
				else if (arg instanceof Integer) {
					int charValue = (Integer) arg;
					// An Integer outside the char range 0..0xFFFF leaves value empty, which throws
					// below.
					if (charValue >= 0 && charValue <= 0xFFFF) {
						value = "" + (char) (0xFFFF & charValue);
					}
				}
			}
			else if (specifier == 'd' || specifier == 'i') {
				value = "" + toLongValue(arg, false);
				if (value.length() > 0) {
					// With the ' ' or '+' flag a non-negative number gets that character in front,
					// so "%+d" with 7 gives "+7".
					if ((c == ' ' || c == '+') && value.charAt(0) != '-') {
						value = c + value;
					}
				}
			}
			else if (specifier == 'x' || specifier == 'o'
					|| specifier == 'X') {
				// Hex and octal read the argument as unsigned, so Integer -1 becomes 0xffffffffL
				// and prints as "ffffffff" rather than sixteen f's.
				long n = toLongValue(arg, true);
				if (specifier == 'o') {
					value = Long.toOctalString(n);
				}
				else {
					value = Long.toHexString(n);
				}
				if (c == '#') {
					value = (specifier == 'o' ? "" : "") + value;
				}
				if (specifier == 'X') {
					value = value.toUpperCase();
				}
			}
			else if (specifier == 'f' || specifier == 'F') {
				// Only Float and Double are accepted, and the text starts from Double's own string
				// form such as "3.14" or "1.0E10".
				double d = 0d;
				if (arg instanceof Float) {
					d = (Float) arg;
				}
				else if (arg instanceof Double) {
					d = (Double) arg;
				}
				else {
					throw new ChannelException(null, 0,
							StringDecoder2.decodeString("", 67, 27, 80));
				}
				value = "" + d;
				if (maxLength > 0) {
					int decimalLocation = value.indexOf("");
					if (decimalLocation < 0) {
						value = value + ""
								+ repeat('0', maxLength);
					}
					else if ((value.length() - decimalLocation - 1) < maxLength) {
						value = value + repeat('0',
								maxLength - (value.length() - decimalLocation - 1));
					}
					else if ((value.length() - decimalLocation - 1) >  maxLength) {
						String before = value.substring(decimalLocation
								+ maxLength);
						String after = value.substring(0, decimalLocation
								+ maxLength);
						if (before.charAt(1) >= '5') {
							value = after + (char) (before.charAt(0) + 1);
						}
						else {
							value = after + before.charAt(0);
						}
					}
				}
			}
			if (value.length() > 0) {
				// Padding applies only when the width exceeds the value: '-' pads right with
				// spaces, '0' pads left with zeros and no flag pads left with spaces, so "%05d"
				// with 42 gives "00042"; the '+', ' ' and '#' flags get no padding.
				if (minLength > value.length()) {
					if (c == '-') {
						value = value
								+ repeat(' ', minLength - value.length());
					}
					else if (c == '0') {
						value = repeat('0', minLength - value.length()) + value;
					}
					else if (c == '\000') {
						value = repeat(' ', minLength - value.length()) + value;
					}
				}
				sb.append(value);
				fi++;
				continue;
			}
			// Accepted conversions with no branch above, such as u, e, g, a and n, and a %c whose
			// argument is neither a Character nor an in-range Integer, reach here with an empty
			// value and throw.
			throw new ChannelException(null, 0,
					StringDecoder2.decodeString("", 94, 25, 23)
							+ pattern.substring(start, fi + 1)
							+ StringDecoder2.decodeString("", 119, 19, 39));
		}
		return sb.toString();
	}

	/**
	 * Stops at offset+length or the array end, whichever comes first, so an oversized length is
	 * clipped; a negative offset throws when length is positive.
	 */
	public static String bytesToString(byte[] data, int offset, int length) {
		StringBuffer buffer = new StringBuffer();
		for (int i = offset; (i < offset + length) && (i < data.length); i++) {
			buffer.append(byteToChar(data[i]));
		}
		return buffer.toString();
	}

	/**
	 * A zero or negative n yields an empty string.
	 */
	public static String repeat(char ch, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * Integer, Short and Character follow the unsigned flag, Long is returned as is and Byte is
	 * masked to 0..255 whatever the flag, so Short -2 read as unsigned gives 65534. Any other
	 * type, including Float, throws ChannelException, and a null arg throws NullPointerException
	 * while the message is built.
	 */
	public static long toLongValue(Object arg, boolean unsigned) {
		if (arg instanceof Integer) {
			if (unsigned) {
				return ((Integer) arg) & 0xffffffffL;
			}
			else {
				return (int) arg;
			}
		}
		else if (arg instanceof Short) {
			if (unsigned) {
				return ((Short) arg) & 0xFFFF;
			}
			else {
				return (Short) arg;
			}
		}
		else if (arg instanceof Character) {
			Character c = (Character) arg;
			if (unsigned) {
				return c & 0xFFFF;
			}
			else {
				return c;
			}
		}
		else if (arg instanceof Long) {
			return (Long) arg;
		}
		else if (arg instanceof Byte) {
			return ((Byte) arg) & 0xFF;
		}
		else {
			throw new ChannelException(null, 0,
					StringDecoder2.decodeString("", 138, 23, 65)
							+ arg.toString() + "");
		}
	}

	/**
	 * String arguments compare by content through equalsString; any other argument uses Object's
	 * identity check.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof String) {
			return equalsString((String) other);
		}
		else {
			return super.equals(other);
		}
	}

	public int reset() {
		buffer.setLength(0);
		return 0;
	}

	@Override
	public String toString() {
		return buffer.toString();
	}

	/**
	 * Leading spaces are skipped through charAt2, whose NUL past the end stops an all-space scan;
	 * trailing spaces are then cut off through padTo, so "  ab " becomes "ab". Only ' ' is
	 * stripped, not tabs or other whitespace.
	 */
	public int trim() {
		int start = 0;
		while (charAt2(start) == ' ') {
			start++;
		}
		start = start > buffer.length() ? buffer.length() : start;
		set(buffer.substring(start));
		int end = buffer.length();
		while (end > 0 && charAt2(end - 1) == ' ') {
			end--;
		}
		return padTo(end);
	}
}
