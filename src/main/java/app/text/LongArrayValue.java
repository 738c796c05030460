/*
 * A ticket value holding a list of longs. `write` emits the header and then each value as 4 bytes.
 * It records the reader's resulting position as the length.
 */
package app.text;

public class LongArrayValue extends SessionTicket {

	public long[] values;
	
	public LongArrayValue()
	{
		values = null;
	}

	@Override
	public String toString()
	{
		StringBuilder s = new StringBuilder();
		s.append(StringDecoder2.decode("", 53, 14, 84));
		appendTo(s);
		s.append(StringDecoder2.decode("", 67, 16, 49));
		// `values` starts null and must be assigned before `toString` or `write`, since both read
		// its length.
		for (int i = 0; i < values.length; i++) {
			s.append((i > 0 ? "" : "")+""+ByteCodec.encodeLong(values[i], 4)+"");
		}
		s.append(""+"");
		return s.toString();
	}

	@Override
	public void write(ChecksumReader reader, TlsSession2 s)
	{
		writeHeader(reader);
		for (int i = 0; i < values.length; i++) {
			reader.writeLong(values[i], 4);
		}
		this.length = reader.position;
	}
}
