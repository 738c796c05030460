package app.text;

/**
 *       A single BER value with its tag byte. Subclasses decode their content
 *       from incremental input and encode it back to a byte stream.
 *       <p>
 *       {@link #parseValue} may be called any number of times with partial
 *       buffers; the parse state is kept in the instance.
 */
public class BerCodec {
    public int tag = 0x05;         // NULL
    public byte[] data = new byte[0];
    public boolean definiteLength = true;
    public boolean strict = true;

    public int headerSize = 0;     // tag + length bytes
    public int firstByte = 0;
    public int contentLength = 0;
    public boolean indefinite = false;
    public boolean headerParsed = false;

    public boolean complete = false;
    public int startOffset =0;
    public int endOffset =0;

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public void onComplete(){}

    public byte[] toBytes() {
        BerElement handler = new BerElement();
        encodeTo(handler);
        BerElement.ByteResult rr = handler.toEncoded();
        return rr.data;

    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Enables the check that a decoded tag matches {@link #tag}.
     */
    public void setDefiniteLength(boolean definiteLength) {
        this.definiteLength = definiteLength;
    }

    public void encodeTo(BerElement handler) {
        handler.writeTaggedBytes(data, tag);
    }

    /**
     * Decodes a value from the given byte array; throws if it is incomplete.
     */
    public void decode(byte[] d) {
        parseValue(d, 0);
        if ( !complete ) throw new CodedException2( null, 447, ThreeDsUtils.decode("",0,0xd,0x4d) );
    }

    /**
     * For indefinite lengths, true if end-of-contents octets are at {@code pos};
     * otherwise true if {@code pos} lies before the end of the content.
     */
    public boolean hasRemaining(byte[] data,int pos) {
        return indefinite ? pos + 1 < data.length && (data[pos]&0xff)==0 &&(data[pos+1]&0xff)==0
                          : pos < startOffset + headerSize + contentLength;
    }

    /** Marks the value complete at {@code pos}, consuming EOC for indefinite-length forms. */
    public int completeValue(byte[] data,int pos) {
        if ( indefinite ) {
            if ( pos + 1 >= data.length ) return pos; // incomplete EOC — need more data
            if ( (data[pos]&0xff) != 0 || readUnsignedByte(data,pos+1) != 0 )
                throw new CodedException2( null, 446, ThreeDsUtils.decode("",0x65,0xf,0x7f) );
            else pos += 2;
        }
        complete = true;
        endOffset = pos;
        return pos;
    }

    /** Reads tag and length; returns the position after them, or the start if more bytes are needed. */
    public int readHeader(byte[] data,int pos) {
        if ( data.length - pos < 2 ) return pos; // not enough bytes for tag + length
        int hs = 2; // header size
        firstByte = data[pos++] & 0xff;
        if ((firstByte & 0x1f) == 0x1f)
            throw new CodedException2( null, 305, ThreeDsUtils.decode("",0x1d,0x14,0x15) );
        int b1 = readUnsignedByte(data,pos++);

        complete = (( firstByte & ~0x20) == 0) && ((b1 & ~0x20) == 0);  // end of contents (20 = contruction flag ignored)
        if ( complete ) return pos; // we are done here!!

        if (( b1 & 0x80) > 0) {
            /* Long form or indefinite length */
            byte lb = (byte) (b1 & ~0x80);
            indefinite  = (lb == 0); // 80=128 is indefinite length
          	// indefinite lengths are finished by completeValue() once the content is parsed
            if (indefinite) {
                headerParsed = true; // Certain about tag, just not length
                return pos;
            } else if (lb > 4)
                throw new CodedException2( null, 446, ThreeDsUtils.decode("",0x31,0xf,0x4f) );
            contentLength=0;
            
            if ( pos + lb > data.length) return ( pos-2 ); // length bytes incomplete, restart at the tag
            
            while (lb-- > 0) {
                contentLength = (contentLength << 8) | readUnsignedByte(data,pos++);
                hs++;
            }
        } else {
            contentLength = b1;
        }
        headerParsed = true;
        headerSize = hs;
        return pos;
    }

    /** Parses the TLV starting at {@code pos}; returns the new position. */
    public int parseValue(byte[] data, int pos) {
        if ( complete ) return pos;
        if ( !headerParsed ) {
            startOffset = pos;
            pos = readHeader(data,pos);
            
            if ( !headerParsed )
                return pos; // incomplete header or end of contents
            else if ( definiteLength && ((firstByte & ~0x20) != (tag &~0x20)) ) { // tag mismatch
                throw new CodedException2( null, 222, ThreeDsUtils.decode("",0x40,0x1d,0x14) + tag + ThreeDsUtils.decode("",0x5d,0x8,0x5) + firstByte);
            } else if ( !indefinite && contentLength == 0 ) {
                pos = completeValue(data, pos);
                onComplete();
                return pos;
            }
        }
        pos = decodeContent(data, pos);
        if ( complete ) onComplete();
        return pos;
    }

    /**
     * Reads content of a primitive data type from a byte array.
     */
    public int decodeContent(byte[] data, int pos) {
        if ( indefinite ) throw new CodedException2( null, 702, ThreeDsUtils.decode("",0xd,0x10,0x63) );
        if ( !headerParsed || pos + contentLength > data.length ) return pos;
        this.data = ByteUtil.copyRange(data, pos, contentLength);
        pos += contentLength;
        complete = true;
        return completeValue(data, pos);
    }
   
    /** Returns the byte at {@code pos} as an unsigned value. */
    public int readUnsignedByte(byte[] data,int pos) { return data[pos] & 0xff; }

}
