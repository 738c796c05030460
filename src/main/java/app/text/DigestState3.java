package app.text;

/**
 * The DIGEST-STATE3 packet: two 32-bit values followed by an optional salt.
 */
public class DigestState3 extends Packet
{

	public int sequence2 = 0;

	public int counter = 0;

	public byte[] salt = null;

	@Override
	public byte[] encode()
	{
		DataBuffer dataBuffer = new DataBuffer();
		dataBuffer.writeUInt32(sequence2);
		dataBuffer.writeUInt32(counter);
		if ( salt != null )
		{
			dataBuffer.writeBytes(salt);
		}
		this.version = 7;
		this.payload = dataBuffer.toByteArray();
		return super.encode();
	}

	@Override
	public void decode(byte[] bytes)
	{
		super.decode(bytes);
		DataBuffer dataBuffer = new DataBuffer(payload);
		sequence2 = dataBuffer.readUInt32();
		counter = dataBuffer.readUInt32();
		if ( dataBuffer.remaining() > 0 )
		{
			salt = dataBuffer.readRemainingBytes();
		}
	}

}
