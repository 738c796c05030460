/*
 * Reads and writes a BER object identifier under tag 6, holding it as a dotted string.
 */
package app.text;

public class ObjectIdentifier extends FrameData {

    public String oid;

    @Override
    public void encode(BerElement be) {
        be.writeTaggedBytes(BerElement.parseIntegers(oid), 6);
    }

    @Override
    public void decode() {
        int[] ints = new int[255], nx;
        int len1 = contentLength;

        if (len1 == 0) {
            throw new ChannelException(null, 446, StringDecoder2.decodeSegment("", 162, 15, 15));
        }

        int ptr = 0, pos = 1;
        // Each arc is base-128 with the high bit marking more bytes; bytes 2A 86 48 give 42, then
        // (6 << 7) + 72 = 840, so oid becomes 1.2.840.
        while (len1 > 0) {
            int val = 0;
            do {
                int x = data[ptr++];
                // If any of the top seven bits are set, shifting by seven would overflow 32 bits,
                // so the arc is rejected.
                if ((val & 0xFE000000) != 0) {
                    throw new ChannelException(null, 446, StringDecoder2.decodeSegment("", 177, 40, 2));
                }

                val = (val << 7) + (x & 0x7f);

                len1--;

                if ((x & 0x80) == 0) {
                    // Slot 0 is kept free for the split of the first value, so at most 254 arcs
                    // fit.
                    if (pos == 255) {
                        throw new ChannelException(null, 446, StringDecoder2.decodeSegment("", 217, 32, 43) + ""
                            + StringDecoder2.decodeSegment("", 249, 19, 27));
                    }

                    ints[pos++] = val;
                    break;
                }
            } while (true);
        }

        // split the first value into the first two arcs from the root
        nx = new int[pos];

        System.arraycopy(ints, 0, nx, 0, pos); // collapse array
        int val = nx[1];
        nx[0] = val / 40;
        nx[1] = val % 40;

        StringBuffer oidbuf = new StringBuffer();

        for (ptr = 0; ptr < pos; ptr++) {
            // Masking prints each arc as unsigned.
            oidbuf.append(nx[ptr] & 0xFFFFFFFFL);
            if (ptr < pos - 1) {
                oidbuf.append('.');
            }
        }

        oid = oidbuf.toString();
    }

    public ObjectIdentifier() {
        tag = 6;
    }

}
