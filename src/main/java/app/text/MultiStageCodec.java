/*
 * Decodes and encodes a BER element with tag 48 made of three sub-elements in a fixed order.
 */
package app.text;

public class MultiStageCodec extends BerCodec {
	public BasicPacket stageOne = new BasicPacket();
	public CodecVariant stageTwo = new CodecVariant();
	public DeflateBlock stageThree = new DeflateBlock();

	public MultiStageCodec() {
		tagValue = 48;
	}

	@Override
	public int decodeContent(byte[] bytes, int start) {
		// Each stage starts at the position the previous stage returned. If a stage is incomplete,
		// that position is returned at once, and decodeRest runs only after all three stages
		// complete.
		int result = stageOne.parseValue(bytes, start);
		if (!stageOne.complete) {
			return result;
		} else {
			result = stageTwo.parseValue(bytes, result);
			if (!stageTwo.complete) {
				return result;
			} else {
				result = stageThree.parseValue(bytes, result);
				return !stageThree.complete ? result : decodeRest(bytes, result);
			}
		}
	}

	@Override
	public void encodeTo(BerElement element) {
		// The children are encoded into a temporary element, which is then tagged and appended to
		// the parent.
		BerElement berElement = new BerElement();
		stageOne.encodeTo(berElement);
		stageTwo.encodeTo(berElement);
		stageThree.encodeTo(berElement);
		berElement.tagByte = tagValue;
		element.addBytes(berElement.toEncoded());
	}
}
