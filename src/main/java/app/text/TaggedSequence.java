/*
 * Encodes a constructed node whose children must all be ExtendedCodec instances, gathering their
 * encodings in one scratch element that is then written to the buffer under this node's tag.
 */
package app.text;

public class TaggedSequence extends ConstructedNode {

	public TaggedSequence() {
		tag = 0x31;
	}

	@Override
	public BerCodec newChild() {
		return new ExtendedCodec();
	}

	@Override
	public void encode(BerElement buffer) {
		BerElement scratch = new BerElement();
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof ExtendedCodec) {
				((ExtendedCodec) children.get(i)).encode(scratch);
			} else {
				// Any other child type aborts encoding before anything reaches the buffer.
				throw new CodedException(null, 222,
						ThreeDsUtils.messageFor("", 261, 0x25, 0x32));
			}
		}
		scratch.tagByte = tag;
		buffer.write(scratch.toEncoded());
	}
}
