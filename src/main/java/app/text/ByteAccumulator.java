/*
 * Collects the raw bytes that a SequenceBuilder consumes over repeated parseValue calls, so that
 * writeTo can re-emit them exactly as received; if nothing was captured, writeTo falls back to the
 * reader's own encoding.
 */
package app.text;

public class ByteAccumulator extends FrameData {
	public ByteAccumulator() { super(); }
	@Override
	public int parseValue(byte[] data, int offset) {
		if (complete) return(offset);
		int pos = reader.parseValue(data, offset);
		int newLen = pos - offset;
		if (buffer == null) buffer = ByteCodec.copyRange(data, offset, newLen);
		else {
			// The buffer grows by copying on each call: for example, 5 bytes already held plus 3
			// new bytes gives a new 8-byte array.
			byte[] b3 = new byte[buffer.length + newLen];
			System.arraycopy(buffer, 0, b3, 0, buffer.length);
			System.arraycopy(data, offset, b3, buffer.length, newLen);
			buffer = b3;
		}
		complete = reader.complete;
		return(pos);
	}
	@Override
	public void writeTo(BerElement ber) {
		if (buffer != null) ber.writeBytes(buffer);
		else reader.writeTo(ber);
	}
	public byte[] buffer = null;
	public SequenceBuilder reader = new SequenceBuilder();
}
