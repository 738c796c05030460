/*
 * A type-0x07 packet that holds raw bytes: read takes a length and then that many bytes, write
 * emits type byte 7 and the data, and toString shows the length and the hex form.
 */
package app.text;

public class ByteMessage extends Packet3
{
	public ByteMessage()
	{
		type = 0x07;
	}
	
	@Override
	public String toString()
	{
		return StringCodec.decode("", 181, 22, 88) + data.length
				+ StringCodec.decode("", 203, 9, 108) + HexUtil.toHex(data) + "";
	}
	
	public byte[] data;
	@Override
	public void read(ChecksumReader reader)
	{
		data = reader.readBytes((int)reader.readLength((int[]) null));
	}
	
	@Override
	public void write(ChecksumReader writer)
	{
		writer.writeByte((byte)7);
		writer.writeBytes(data);
	}
}
