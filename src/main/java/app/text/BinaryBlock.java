/*
 * A record that carries a raw byte payload. `write` emits one tag byte with the session's protocol
 * version folded in, then the payload. It then prepares the session and writes an encoded body
 * through the session's `epochTwoOut` state. Finally it records how many bytes it wrote.
 */
package app.text;

public class BinaryBlock extends Record {
	
	public byte[] data;
	
	public BinaryBlock()
	{
		data = BaseCodec.EMPTY_BYTES;
		tag = 64;
	}
	
	@Override
	public String toString()
	{
		StringBuilder s = new StringBuilder();
		s.append(StringDecoder2.decode("", 241, 14, 18));
		s.append(StringDecoder2.decode("", 255, 6, 75)+""+number+"");
		s.append(StringDecoder2.decode("", 261, 12, 98)+""+((tag & 4) >> 2)+"");
		appendTo(s);
		return s.toString();
	}

	@Override
	public int getType()
	{
		return 2;
	}

	@Override
	public void write(ChecksumReader buf, TlsSession2 r)
	{
		int start = buf.position;
		// Version bits start at bit 2: version 1 turns tag 64 into 64 | 4 = 68, and `toString`
		// reads bit 2 back as 1.
		tag |= r.protocolVersion << 2;
		buf.writeByte((byte) tag);
		buf.writeBytes(data);
		try {
			r.prepare();
		} catch (Exception e) {
		}
		TlsSession cp = r.epochTwoOut;
		byte[] seg = encodeBody();
		int segLen = seg.length;
		
		try {
			writeBody(buf, start, seg, cp);
		} catch (Exception e) {
			String str = ChannelException.describe(e);
			int i = ChannelException.codeOf(e);
			throw new ChannelException(e, i, str);
		}
		// Length counts only bytes written since this record began, not the buffer's earlier
		// content.
		this.length = buf.position - start;
	}
}
