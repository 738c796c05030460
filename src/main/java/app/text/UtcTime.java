/*
 * BER time value holding its text form. Tag 23 is UTCTime and 24 is GeneralizedTime. `decode`
 * rebuilds the text from raw bytes and takes the tag from the first byte.
 */
package app.text;

public class UtcTime extends FrameData {

	public String text;
	
	public UtcTime()
	{
		text = "";
		tag = 23;
		setStrict(false);
	}

	@Override
	public void encodeTo(BerElement buf)
	{
		String ch = ByteCodec.charset;
		// `getBytes()` with no argument encodes using the platform default charset.
		byte[] data = text.getBytes();
		buf.writeTaggedBytes(data, tag);
	}
	
	public UtcTime(String val)
	{
		tag = 23;
		text = val;
		setStrict(false);
	}
	
	@Override
	public void decode()
	{
		String ch = ByteCodec.charset;
		text = new String(data);
		tag = firstByte;
	}
	
	public String getTrimmedText()
	{
		String str = "";
		// A 13-character UTCTime has a two-digit year, split at 50 into two branches.
		if (tag == 23 && text.length() == 13) {
			String s = text;
			String s2 = ByteCodec.charset;
			// This throws `NumberFormatException` if the first two characters are not digits.
			int i = Integer.parseInt(s.substring(0, 2));
			if (i < 50) {
				str = ""+""+text;
			} else {
				str = ""+""+text;
			}
		} else if (tag != 24) {
			// This throws for any tag other than 23 or 24. It also throws for a tag-23 text whose
			// length is not 13, since that case falls through here.
			throw new ChannelException(0, StringDecoder2.decode("", 304, 31, 43));
		} else {
			str = text;
		}
		if (str.endsWith("")) {
			char cc = 'Z';
			char[] carr = new char[1];
			carr[0] = cc;
			if (ByteCodec.isBlank(str)) {
				str = "";
			} else {
				// strip leading and trailing 'Z'; a string of only 'Z' stays whole
				int i = 0;
				while (i < str.length()) {
					if (str.charAt(i) != carr[0]) {
						break;
					}
					i++;
				}
				// Example: for "Z", i reaches 1, the length, and is reset to 0. i2 drops to −1 and
				// is reset to 0, so "Z" is returned unchanged.
				if (i >= str.length()) {
					i = 0;
				}
				int i2 = str.length() - 1;
				while (i2 >= 0 && str.charAt(i2) == carr[0]) {
					i2--;
				}
				if (i2 < 0) {
					i2 = str.length() - 1;
				}
				return str.substring(i, i2 + 1);
			}
		}
		return str;
	}
}
