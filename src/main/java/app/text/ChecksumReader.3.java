package app.text;

public class ChecksumReader extends DataBuffer {

    /** Reads a packed number into a long */
    public long readPackedLong(int[] ofSize) {

        long lowByte = 0xffL & readByte();
        // The top two bits of the first byte select a total length of 1, 2, 4 or 8 bytes
        int size = 0x01 << ((lowByte & 0xc0) >> 6);
        long value = lowByte & 0x3f;
        if (ofSize != null && ofSize.length > 0)
            ofSize[0] = size;

        switch (size) {
            case 0x01:
                return value;
            case 0x02:
                value = (value << 8) | (0xff & readByte());
                return value;
            case 0x04:
                value = (value << 24) | readUInt24();
                return value;
            case 0x08:
                value = (value << 56) | readNumber(0x07);
                return value;
        }
        throw new CodedException2(null, -1,
                StringDecoder.decode("",
                4566, 41, 123));
    }
}
