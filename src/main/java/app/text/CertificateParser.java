/*
 * BER codec for a SEQUENCE (tag 48) whose content is decoded incrementally by sub-parsers in a
 * fixed order: version, serial, issuer, an optional element tagged 160, an optional element tagged
 * 161, then the trailer, before parseBody reads the rest. Each step returns the current offset as
 * soon as its sub-parser reports it is not complete, and the complete and checked flags persist,
 * so a later call skips the parts already finished. The two optional elements are detected by
 * peeking at the next tag byte, and their strict flags record whether they are present. writeTo
 * emits the same fields in the same order into a temporary element and wraps it in this codec's
 * tag.
 */
package app.text;

public class CertificateParser extends BerCodec {
    public SpongeStateCopy extensionsParser = new SpongeStateCopy();
    public DigestEngine issuerParser = new DigestEngine();
    public SequenceNode2 serialParser = new SequenceNode2();
    public AsnSet signatureParser = new AsnSet();
    public ChainBlock trailerParser = new ChainBlock();
    public TaggedField versionParser = new TaggedField();
    public boolean extensionsChecked = false;
    public boolean versionChecked = false;

    public CertificateParser() {
        this.tagByte = 48;
        this.signatureParser.tagByte = 160;
        this.extensionsParser.setStrict(false);
    }

    /**
     * Same setup as the default constructor, except that the issuer parser is built from the given
     * sink.
     */
    public CertificateParser(ByteSink sb) {
        this.issuerParser = new DigestEngine(sb);
        this.tagByte = 48;
        this.signatureParser.tagByte = 160;
        this.extensionsParser.setStrict(false);
    }

    @Override
    public void writeTo(BerElement data) {
        BerElement ob = new BerElement();
        // The version header is always written with tag number 1, whatever value was decoded.
        this.versionParser.tagNumber = 1;
        ob.writeHeader(this.versionParser.tagNumber, this.versionParser.tagByte);
        this.serialParser.writeTo(ob);
        this.issuerParser.writeTo(ob);
        // The optional elements are written only when their strict flag is set, either by decoding
        // or by the caller, which mirrors the presence check in decodeContent.
        if (this.signatureParser.strict) {
            this.signatureParser.tagByte = 160;
            this.signatureParser.writeTo(ob);
        }
        if (this.extensionsParser.strict) {
            this.extensionsParser.tagByte = 161;
            // The extensions are written as raw stored bytes under tag 161, not through the
            // sub-parser's own writeTo.
            ob.writeTaggedBytes(this.extensionsParser.data, 161);
        }
        this.trailerParser.writeTo(ob);
        ob.tagByte = this.tagByte;
        data.writeBytes(ob.toEncoded());
    }

    @Override
    public int decodeContent(byte[] data, int offset) {
        int offset2 = offset;
        if (!this.versionParser.complete) {
            offset2 = this.versionParser.parseValue(data, offset2);
            if (!this.versionParser.complete) {
                return offset2;
            }
        }
        if (!this.serialParser.complete) {
            offset2 = this.serialParser.parseValue(data, offset2);
            if (!this.serialParser.complete) {
                return offset2;
            }
        }
        if (!this.issuerParser.complete) {
            offset2 = this.issuerParser.parseValue(data, offset2);
            if (!this.issuerParser.complete) {
                return offset2;
            }
        }
        // When no byte is left to peek at, it returns without setting the flag, so the next call
        // with more data peeks again.
        if (!this.versionChecked) {
            if (offset2 >= data.length) {
                return offset2;
            }
            // Masking with 255 compares the byte as unsigned, since 160 does not fit in a signed
            // byte.
            if ((data[offset2] & 255) == 160) {
                this.signatureParser.strict = true;
            } else {
                this.signatureParser.strict = false;
            }
            this.versionChecked = true;
        }
        if (this.signatureParser.strict && !this.signatureParser.complete) {
            offset2 = this.signatureParser.parseValue(data, offset2);
            if (!this.signatureParser.complete) {
                return offset2;
            }
        }
        if (!this.extensionsChecked) {
            if (offset2 >= data.length) {
                return offset2;
            }
            if ((data[offset2] & 255) == 161) {
                this.extensionsParser.strict = true;
            } else {
                this.extensionsParser.strict = false;
            }
            this.extensionsChecked = true;
        }
        if (this.extensionsParser.strict && !this.extensionsParser.complete) {
            offset2 = this.extensionsParser.parseValue(data, offset2);
            if (!this.extensionsParser.complete) {
                return offset2;
            }
        }
        if (!this.trailerParser.complete) {
            offset2 = this.trailerParser.parseValue(data, offset2);
            if (!this.trailerParser.complete) {
                return offset2;
            }
        }
        // Whatever follows the trailer is handed to the base class's body parsing.
        return parseBody(data, offset2);
    }
}
