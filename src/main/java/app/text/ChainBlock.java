/*
 * A set node tagged 0x31 whose children are ByteStreamDecoder instances; writeTo encodes each
 * child into a fresh element, wraps the result in this tag, and throws on any child of another
 * type.
 */
package app.text;

public class ChainBlock extends ConstructedNode {
	public ChainBlock() { super(); tag = 0x31; }
	@Override
	public FrameData newChild() { return new ByteStreamDecoder(); }
	@Override
	public void writeTo(BerElement ber) {
		BerElement e = new BerElement();
		for (int i = 0; i < children.size(); i++) {
			Object nd = children.get(i);
			if (!(nd instanceof ByteStreamDecoder)) throw new ChannelException(null, 222, StringDecoder2.decode("", 692, 37, 105));
			((ByteStreamDecoder)nd).writeTo(e);
		}
		e.tagByte = tag;
		ber.writeBytes(e.toEncoded());
	}
}
