package app.text;

/**
 * Reads and writes words in byte buffers.
 */
public class MemoryAccessor extends Hasher
{

	/**
	 * Write a word into a buffer
	 * 
	 * @param value
	 *            the value to write
	 * @param buf
	 *            the target buffer
	 * @param offset
	 *            the offset within the target buffer
	 * @param wordSize
	 *            the word size
	 */
	@Override
	public void writeWord(long value, byte[] buf, int offset, int wordSize)
	{
		ByteUtil.writeWord(value, buf, offset, wordSize);
	}

	/**
	 * Read a word from a buffer
	 * 
	 * @param buf
	 *            the source buffer
	 * @param offset
	 *            the offset within the source buffer
	 * @param wordSize
	 *            the word size
	 * @return the read value
	 */
	@Override
	public long readWord(byte[] buf, int offset, int wordSize)
	{
		return ByteUtil.readWord(buf, offset, wordSize);
	}

}
