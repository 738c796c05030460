/*
 * Decodes one BER element in steps. It reads the header first, then reads an explicit [0] part
 * (tag 0xA0) with a nested decoder chosen by the header tag. When input runs out, decodeContent
 * returns the position it reached. The header, buffer and engine fields keep its progress, so a
 * later call goes on from there. If no [0] part is present, buffer.strict is cleared, and then
 * neither decoding nor encoToTo-style encoding touches buffer.
 */
package app.text;

/**
 * ASN1 Services.
 *
 */
public class DigestEngine extends BerCodec {

    public ExtraCodec header = new ExtraCodec();

    public ExplicitTagNode buffer = new ExplicitTagNode(0xA0);

    public BerCodec engine = null;

    public ByteSink parameters;

    public DigestEngine() {
        bitLength = 48;
    }

    public DigestEngine(ByteSink parameters) {
        this.parameters = parameters;
        bitLength = 48;
    }

    @Override
    public int decodeContent(byte[] stream, int pos) {
        int matchCount = 0;
        if (!header.complete) {
            pos = header.parseValue(stream, pos);
            if (!header.complete) {
                return pos;
            }
        }
        // This is the header size plus the header's own content length, used below to see whether
        // any bytes of this element are left for the [0] part.
        matchCount = header.headerSize + header.contentLength;
        if (indefinite) {

            // two zero bytes end an indefinite-length content
            if (pos + 1 >= stream.length) {
                return pos;
            }
            if (engine == null) {
                if (readUnsignedByte(stream, pos) == 0x00 &&
                        readUnsignedByte(stream, pos + 1) == 0x00) {
                    buffer.strict = false;
                }
            }
        } else {
            // If the header part already covers all of contentLength, no [0] part follows.
            if (matchCount >= contentLength) {
                buffer.strict = false;
            }
        }
        if (buffer.strict) {
            // The engine is chosen only once, on the first call that gets here. Later calls reuse
            // it. An unknown tag throws CodedException2 with the tag appended.
            if (engine == null) {
                if (header.tag.equals(ConstantsHolder.text24)) {
                    engine = new ChainedDecoder2(parameters);
                } else if (header.tag.equals(ConstantsHolder.text25)) {
                    engine = new CertificateParser(parameters);
                } else if (header.tag.equals(ConstantsHolder.text23)) {
                    engine = new ChunkedOutputFilter(parameters);
                } else if (header.tag.equals(ConstantsHolder.text30)) {
                    engine = new StagedCipher(parameters);
                } else if (header.tag.equals(ConstantsHolder.text26)) {
                    engine = new TwoPartRecord();
                } else if (header.tag.equals(ConstantsHolder.text28)) {
                    engine = new Asn1Wrapper();
                } else if (header.tag.equals(ConstantsHolder.text47)) {
                    engine = new FixedLengthDecoder();
                } else if (header.tag.equals(ConstantsHolder.text27)) {
                    engine = new MarkedStreamFilter(parameters);
                } else {
                    throw new CodedException2(null, 0xE0, CryptoSupport.decodeString("", 298, 44, 12) + header.tag);
                }
            }

            if (!buffer.complete) {
                // The buffer may need several calls to finish. Until it completes, the position is
                // returned so the caller can supply more input.
                pos = buffer.decodeWith(stream, pos, engine);
                if (!buffer.complete) {
                    return pos;
                }
            }
        }
        if (buffer.strict) {
            if (!buffer.complete) {
                return pos;
            }
        }
        // The rest of the element is handled only after the header and any [0] part are both
        // complete.
        return decodeTail(stream, pos);
    }

    @Override
    public void encodeTo(BerElement stream) {
        BerElement temp = new BerElement();
        temp.writeValue(BerElement.parseIntegers(header.tag), 6);
        // The [0] part is written only when it was present on decoding.
        if (buffer.strict) {
            buffer.encodeTo(temp);
        }
        temp.tagByte = bitLength;
        stream.append(temp.toEncoded());
    }
}
