/*
 * Writes values right-aligned to a fixed width into the inherited buffer, padding on the left.
 */
package app.text;

public class PaddingWriter extends TextBuffer {

	public int writePadded(int number, int width, char paddingChar) {

		writePadded(number + "", width, paddingChar);
		return 0;

	}

	public int writePadded(String str, int width, char paddingChar) {

		int strLength = str.length();
		// Longer text keeps only its first width characters, so "12345" at width 3 writes "123".
		if(strLength > width)
			strLength = width;
		while(width > strLength) {

			buffer.writeByte((byte) paddingChar);
			width--;
		}
		if(strLength > 0)
			buffer.writeBytes(ByteCodec.encode(str.substring(0, strLength)));
		return 0;
	}
}
