/*
 * Decodes a tagged value by choosing a nested FrameData type from the low four bits of its first
 * byte and turning that nested content into text, and encodes text back into a headed element.
 * Parsing accepts tags 0, 1, 2, 6 and 7, while encoding accepts 1, 2, 6 and 7, so a tag 0 value
 * can be read but not written.
 */
package app.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TaggedValue2 extends FrameData {

	public String text = "";
	public int tag = 0;

	public TaggedValue2() {
		identifier = 0xa0;
	}

	@Override
	public int parseValue(byte[] basicEncodingRules, int offset) {
		if (offset >= basicEncodingRules.length) {
			return offset;
		}
		// The low nibble picks the nested type; a first byte of 0x87 gives tag 7 and a ByteBlock.
		int tag = (basicEncodingRules[offset] & 0x0f);
		this.tag = tag;
		FrameData d = null;
		switch (tag) {
		case 0:
			d = new PacketCodec();
			break;
		case 1:
		case 2:
			d = new CompressionLevelConfig();
			break;
		case 6:
			d = new CompressionLevelConfig();
			break;
		case 7:
			d = new ByteBlock();
			break;
		default:
			// An unknown tag returns the starting offset, so the caller sees nothing consumed.
			return offset;
		}
		// The identifier is rebuilt as 0x80 plus the tag, so tag 7 gives 0x87.
		identifier = (0x80 | tag);
		d.identifier = (basicEncodingRules[offset] & 0x00ff);
		int end = d.parseValue(basicEncodingRules, offset);
		if (!d.complete) {
			return offset;
		}
		if ((tag == 0) && ((PacketCodec) d).state.text.equals(FrameNames.TEXT_NAME_ID)) {
			byte[] data = ((PacketCodec) d).digest.text.data;
			// Text ends at the first zero byte
			int length = 0;
			// Only bytes before the first zero count; without a zero, all bytes are used.
			for (int i = 0; i < data.length; i += 1) {
				if (data[i] == 0) {
					break;
				}
				length += 1;
			}
			text = new String(data, 0, length);
		} else {
			if (tag == 7) {
				if (d.data.length != 4) {
					throw new ChannelException(null, 446, StringDecoder2.decode("", 845, 15, 35));
				}
				// Each byte is masked to 0–255 before its decimal form is appended, so 0xC0 adds
				// 192.
				text = ((d.data[0] & 0x00ff) + "") + ((d.data[1] & 0x00ff) + "") + ((d.data[2] & 0x00ff) + "") + ((d.data[3] & 0x00ff));
			} else {
				text = new String(d.data);
			}
		}
		headerSize = d.headerSize;
		contentLength = d.contentLength;
		// Parsing resumes at the end reported by the nested parse, not at the original offset.
		return decodeContent(basicEncodingRules, end);
	}

	@Override
	public void encode(BerElement berElement) {
		ByteArrayOutputStream obj = new ByteArrayOutputStream();
		// The tag is taken from the identifier, so callers must set the identifier before
		// encoding.
		tag = (identifier & 0x0f);
		switch (tag) {
		case 7:
			String[] data = ByteCodec.split(text, "");
			if (data.length != 4) {
				throw new ChannelException(0, text + StringDecoder2.decode("", 801, 14, 56));
			}
			byte[] buffer = new byte[4];
			// Each part is masked to one byte, so 300 is written as 44.
			buffer[0] = ((byte) (Integer.parseInt(data[0]) & 0xff));
			buffer[1] = ((byte) (Integer.parseInt(data[1]) & 0xff));
			buffer[2] = ((byte) (Integer.parseInt(data[2]) & 0xff));
			buffer[3] = ((byte) (Integer.parseInt(data[3]) & 0xff));
			try {
				obj.write(buffer);
			} catch (IOException e) {
				throw new ChannelException(e, ChannelException.describe(e));
			}
			break;
		case 1:
		case 2:
		case 6:
			try {
				obj.write(text.getBytes());
			} catch (IOException e) {
				throw new ChannelException(e, ChannelException.describe(e));
			}
			break;
		default:
			throw new ChannelException(0, StringDecoder2.decode("", 815, 15, 45) + identifier + StringDecoder2.decode("", 830, 15, 58));
		}
		ByteReader byteReader = new ByteReader();
		if (identifier != 0) {
			ByteArrayOutputStream obj2 = new ByteArrayOutputStream();
			try {
				// The header carries the identifier and the content length, followed by the
				// content.
				BerElement.writeHeader(obj2, identifier, obj.size());
				obj2.write(obj.toByteArray());
				if (byteReader.offset != 0) {
					obj2.write(new byte[2]);
				}
				byteReader.content = obj2.toByteArray();
			} catch (IOException e2) {
				throw new ChannelException(e2, ChannelException.describe(e2));
			}
		} else {
			// An identifier of zero writes the content with no header.
			byteReader.content = obj.toByteArray();
			byteReader.offset = 0;
		}
		berElement.write(byteReader);
	}
}
