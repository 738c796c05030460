/*
 * Decodes and re-encodes an element with expected tag byte 48 whose content is a tagged prefix,
 * then a tagged sequence, then a digest part, taken in that order. decodeContent passes one
 * running offset through the three parsers and stops at the first that is incomplete. writeTo
 * rebuilds the element from the parsed fields in a nested encoder and then appends it.
 */
package app.text;

public class ChainedDecoder2 extends BerCodec {
    public TaggedField prefixParser = new TaggedField();
    public TaggedSequence seqParser = new TaggedSequence();
    public ChainedDigest digestParser;

    public ChainedDecoder2(ByteSink byteSink) {
        this.expectedTag = 48;
        this.digestParser = new ChainedDigest(byteSink);
    }

    @Override
    public int decodeContent(byte[] buffer, int offset) {
        offset = this.prefixParser.parse(buffer, offset);
        // If a parser is not complete, the offset it reached is returned and the later parsers are
        // not run, so each part is read only after the one before it.
        if (!this.prefixParser.complete) {
            return offset;
        }
        offset = this.seqParser.parse(buffer, offset);
        if (!this.seqParser.complete) {
            return offset;
        }
        offset = this.digestParser.parse(buffer, offset);
        // parseContents runs only after all three parts are complete.
        return !this.digestParser.complete ? offset : parseContents(buffer, offset);
    }

    @Override
    public void writeTo(BerElement item) {
        BerElement berEncoder = new BerElement();
        berEncoder.setTag(this.prefixParser.tagClass, this.prefixParser.tagNumber);
        this.seqParser.writeTo(berEncoder);
        this.digestParser.writeTo(berEncoder);
        // The outer tag is set after the children are written, so the output carries the same tag
        // byte that decoding expects.
        berEncoder.tagByte = this.expectedTag;
        item.appendBytes(berEncoder.toEncoded());
    }
}
