/*
 * Decodes and encodes a BER sequence (tag 0x30) holding an object identifier followed by a value
 * under explicit tag 0xa0. Decoding reads the OID first and uses it to choose whether the tagged
 * value is parsed as an RsaSignature or a ByteBlock. An invalid OID or value stops decoding early
 * at the returned index, and an unrecognised OID throws.
 */
package app.text;

// *** ==== ===== **** **** Definition: PacketCodec **** **** ===== ==== *** \\


public class PacketCodec extends BerCodec

{
	public ObjectIdentifier state = new ObjectIdentifier();
	public ExplicitTagNode   digest = new ExplicitTagNode(0xa0);

	public PacketCodec()
	{
		tag = 0x30;
	}

	@Override
	public int decodeContent(byte[] b, int ii)
	{
		ii = state.decodeOid(b, ii);

		if (!state.valid)
        {
			return ii;
		}
		else
        if (state.oid.equals(FrameNames.rsaSignatureOid))
        {
			ii = digest.decodeWith(b, ii, new RsaSignature());

			if (!digest.valid)
            {
				return ii;
			}
		}
        else
        if (state.oid.equals(FrameNames.byteBlockOid))
        {
			ii = digest.decodeWith(b, ii, new ByteBlock());

			if(!digest.valid)
            {
				return ii;
			}
		}
        else
        {
			// an unknown algorithm ends decoding
			throw new ChannelException
			(null, 0xe0, TextTranslator.decodeString("", 860, 44, 16) + state.oid);
        }

	return finishDecode(b, ii);
	}


	@Override
	public void encode(BerElement e)
	{
		BerElement eversionElement = new BerElement();
		state.encode(eversionElement);
		digest.encode(eversionElement);
		// Both parts are written in order before the wrapper gets this codec's tag.
		eversionElement.tagByte = tag;
		e.writeEncoded(eversionElement.toEncoded());
	}

}

// *** ==== ===== **** **** End: PacketCodec **** **** ===== ==== *** \\
