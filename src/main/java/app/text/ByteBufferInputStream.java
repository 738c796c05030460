/*
 * Serves the bytes of a ByteBuffer2 one at a time through the InputStream API, with position
 * tracking the last index read.
 */
package app.text;

import java.io.InputStream;

public class ByteBufferInputStream extends InputStream {

	public ByteBuffer2 buffer = new ByteBuffer2();

	public int position = -1;  // index of the last byte read, -1 when reset

	@Override
	public int available() {
		if (position < 0) {
			return buffer.count;
		}
		else {
			return buffer.count - position - 1;
		}
	}

	@Override
	public void close() {
		buffer.reset();
		position = -1;
	}

	@Override
	public int read() {
		int value;
		position++;
		if (position >= 0 && position < buffer.count) {
			value = buffer.data[position];
			// Masking makes bytes 0x80..0xFF return 128..255, so only running past the data
			// returns -1.
			value &= 0xff;
			return value;
		}
		else {
			position = -1;
			buffer.reset();
			return -1;
		}
	}

}
