/*
 * Encodes as tag 48, the BER constructed SEQUENCE. Every child is encoded into a temporary
 * element, which is then wrapped with this tag.
 */
package app.text;

public class SequenceValue extends ConstructedNode {

	public SequenceValue()
	{
		tag = 48;
	}

	@Override
	public void encodeTo(BerElement buf)
	{
		BerElement ts = new BerElement();
		for (int i = 0; i < children.size(); i++) {
			if (!(children.get(i) instanceof DigestEngine)) {
				// Any child that is not a `DigestEngine` aborts encoding with code 222.
				throw new ChannelException(null, 222, StringDecoder2.decode("", 0, 38, 89));
			}
			((DigestEngine) children.get(i)).encodeTo(ts);
		}
		ts.tagByte = tag;
		buf.writeEncoded(ts.toEncoded());
	}

	@Override
	public FrameData newChild()
	{
		// Decoded children are created as `DigestEngine`, so they pass the check in `encodeTo`.
		return new DigestEngine();
	}
}
