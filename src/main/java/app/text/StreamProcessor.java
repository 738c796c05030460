/*
 * Contract for a processor that is fed named entries and buffers, then returns result bytes.
 */
package app.text;

public interface StreamProcessor {
	public void reset();
	public void addEntry(String name, byte[] content) throws CodecException;
	public void write(byte[] buffer, boolean isPublic);
	public byte[] getResult();
}
