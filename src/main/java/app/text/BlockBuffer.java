/*
 * Collects fed bytes in a TextBuffer2 and passes blocks of length remaining, starting at offset in
 * the collected content, to onBlock. Callers set the block length with setRemaining; feed loads
 * new input and reports blocks; reset clears the buffer and both counters.
 */
package app.text;

public class BlockBuffer {
	public TextBuffer2 buffer = new TextBuffer2();

	public int remaining;

	public int offset;

	// Called for each complete block; does nothing by default.
	public void onBlock(byte[] bytes, int offset, int remaining) {
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}

	public void reset() {
		buffer.reset();
		remaining = 0;
		offset = 0;
	}

	public int feed(byte[] bytes, int totalFed, int available) {
		buffer.loadBytes(bytes, available);
		int consumed = totalFed;
		while (remaining > 0 && available > 0) {
			int bufferContentLength = buffer.content.length();
			int currentOffset = offset;
			int currentRemaining = remaining;
			// If the block runs past the collected content, all new bytes count as consumed and
			// the loop stops to wait for more input.
			if (currentRemaining > bufferContentLength - currentOffset) {
				consumed += available;
				break;
			}
			// This is how many of the new bytes the block needs. Example: content length 10 with 6
			// new bytes, offset 0, remaining 8 gives 8+6+0-10 = 4.
			int bytesToRead = currentRemaining + available + currentOffset - buffer.content.length();
			consumed += bytesToRead;
			available -= bytesToRead;
			int readLength = remaining;
			onBlock(buffer.toBytes(), offset, readLength);
			offset += readLength;
		}
		return consumed - totalFed;
	}

	public BlockBuffer() {
		reset();
	}

}
