/*
 * Holds header and data builders; isEmpty is true only when both are empty.
 */
package app.text;

public class PendingBuffers extends BaseCipher {

	public ByteBuilder headerBuffer = new ByteBuilder();

	public ByteBuilder dataBuffer = new ByteBuilder();

	public boolean isEmpty() {
		return	(headerBuffer.buffer.length() == 0) &&
				(dataBuffer.buffer.length() == 0);
	}
}
