package app.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

public class BerElement {

    public byte[] data = CipherConfig.EMPTY_BYTES; // Buffer being decoded
    public int offset = 0;    // Current read offset
    public int tag = 0;    // BER tag of the last header read
    public int length = 0; // BER length of the last header read
    public boolean indefinite = false; // Last header read had an indefinite length
    public boolean parentIndefinite = false; // Enclosing element has an indefinite length
    public boolean endOfContents = false; // Last header read was an end-of-contents marker

    public int tagByte = 0;
    public ByteArrayOutputStream output = null;

    public static int[] parseIntegers(String parseValue) {
        int[] tempBuff = new int[255]; // Temporary buffer for the numbers found
        int markStart, markEnd; // Starting & ending points of a number in the string
        int numStart = 0; // Number of values found

        for (markStart = markEnd = 0; markStart < parseValue.length(); ) {
            // Find next digit
            for (; markStart < parseValue.length() && !Character.isDigit(parseValue.charAt(markStart)); ++markStart)
                ;
            for (markEnd = markStart; markEnd < parseValue.length() && Character.isDigit(parseValue.charAt(markEnd)); ++markEnd)
                ;

            // Extract digits and convert it to an integer value
            if (markStart != markEnd) {
                tempBuff[numStart++] = (int) Long.parseLong(parseValue.substring(markStart, markEnd));
                markStart = markEnd;
            } else {
                markStart = markEnd;
            }

        }

        // Copy in the final buffer
        int[] integers = new int[numStart];
        System.arraycopy(tempBuff, 0, integers, 0, numStart);
        return integers;
    }

    public BerElement readSubtreeAt(int position) {
        seekTo(position);
        byte[] tmpB = readContent();
        return new BerElement(tmpB, tag);
    }

    public boolean hasNext() {
        int oldOffset = offset; // Used to restore from a multiple read
        int oldLength = length;
        int oldTag = tag;
        boolean ret = false; // Assume the end is reached

        try {
            if (offset < end) { // If not already at the end...
                readHeader(); // Read out the next header

                // If we're not at the end of contents, and we've run off
                // the end of the buffer...
                // But we're allowed to read past the end if parentIndefinite is true
                if ((!endOfContents) && (parentIndefinite == true || (offset + length - 1) < data.length)) {
                    ret = true; // we haven't
                }
            }
        } catch (CodedException2 e) {
            // If the end of the buffer was reached...
            if (e.code == 447) {
                ret = false; // we have
            } else {
                throw e;
            } // Otherwise there are other causes for CodedException2s
        }

        offset = oldOffset;
        length = oldLength; // Restore saved values
        tag = oldTag;

        return ret;
    }

    public void writeReader(ByteReader data) {
        if (data.offset > 0) {
            pendingOffset = data.offset + output.size();
        }
        try {
            output.write(data.data);
        } catch (IOException e) {
            String nested = CodedException2.describe(e);
            int code = CodedException2.codeOrDefault(e);
            throw new CodedException2(e, code, nested);
        }
    }

    public void writeTaggedBytes(byte[] val, int tag) {
        if (val == null) throw new CodedException2(null, 445, StringDecoder.decode("", 328, 15, 10));
        try {
            writeHeader(output, tag, val.length);
            output.write(val);
        } catch (IOException e) {
            throw new CodedException2(e, CodedException2.describe(e));
        }

    }

    /* Seeking */
    public void seekTo(int index) {
        if (index < seekIndex) {
            seekBase = 0;
            seekIndex = 0;
        }

        offset = seekBase;
        while (seekIndex < index) {// Move past the requested object
            readHeader();
            offset = offset + length;
            seekIndex++;
        }
        seekBase = offset;
    }

    public int readByte() {
        if (offset >= end) {
            throw new CodedException2(null, 447, StringDecoder.decode("", 315, 13, 89));
        }
        return data[offset++] & 0xff;
    }

    public void parseRecursively() {
        parseChildren(); // Parse the immediate children
        int nChildren = childCount();
        for (int z = 0; z < nChildren; z++) {
            childAt(z).parseRecursively();
        }
    }

    public void writeOid(String oid) {
        writeOid(parseIntegers(oid), 6);
    }

    public BerElement findChildByTag(int iTag) {
        for (int z = 0; z < childCount(); z++) {
            if (childAt(z).tag == iTag) return childAt(z);
        }
        return null;
    }

    public void writeInteger(int val, int tag1) {
        int littleSize = 4;
        while ((val & 0xFF800000) == 0x00000000 || (val & 0xFF800000) == 0xFF800000) {
            if (littleSize > 1) {
                val <<= 8;
                littleSize--;
            } else break; // We can't make the integer any littler
        }

        writeHeader(output, tag1, littleSize);

        for (; littleSize > 0; littleSize--) {
            output.write((byte) ((val & 0xFF000000) >>> 24));
            val <<= 8;
        }
    }

    public BerElement() {
        output = new ByteArrayOutputStream();
    }

    public void parseChildren() {

        int[] t = new int[1]; // Tag byte
        int[] w = new int[1]; // First content byte
        int[] s = new int[1]; // End of the content
        int[] l = new int[1]; // First header byte
        int[] p = new int[1]; // Position after the element
        if (scanHeaderStrict(offset, end, t, w, s, l, p) == false) throw new CodedException2(null, 446, StringDecoder.decode("", 424, 13, 93));
        if (p[0] != end) throw new CodedException2(null, 446, StringDecoder.decode("", 437, 14, 79));
        tag = t[0];

        // If this is a constructor
        if ((tag & 0x20) == 0x20) {
            children = new Vector(); // Alloc a list of children

            int start = w[0];
            int stop = s[0]; // Scope parsing to only the content of this element
            while (start < stop) {
                if (scanHeaderStrict(start, stop, t, w, s, l, p) == false) {
                    throw new CodedException2(null, 446, StringDecoder.decode("", 451, 13, 116));
                }

                // Create a child, and nail down its tag & data
                BerElement berChild;
                berChild = new BerElement(ByteUtil.subArray(data, l[0], p[0] - l[0]));
                berChild.tag = t[0];

                // Add it to the vector of children
                children.add(berChild);

                // Adjust to the next tag
                start = p[0];
            }
        }
    }

    public void writeIntegerBytes(byte[] val, int tag1) {
        if (val == null) throw new CodedException2(null, 445, StringDecoder.decode("", 343, 15, 117));
        boolean needsPad = false;

        // See if we need padding so that the value won't be read as negative
        if (val.length > 0 && (0xFF & val[0]) >= 0x80) needsPad = true;

        try {
            writeHeader(output, tag1, val.length + (needsPad ? 1 : 0));

            if (needsPad) output.write(0x00);
            output.write(val);

        } catch (IOException e) {
            throw new CodedException2(e, CodedException2.describe(e));
        }

    }

    public final void writeOid(int[] val, int tag1) {
        int nComps = val.length;

        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        int z;
        if (nComps < 2) {
            temp.write(0);
            z = 1;
        } else {
            temp.write(val[0] * 40 + val[1]);
            z = 2;
        }

        // Remaining components are written base-128, most significant group first
        final int BASELEN = 7;
        int nBaseIndexMax, nBaseIndex;

        while (z < nComps) {
            int nComp = val[z++];

            if (nComp < 0 || nComp >= 127) {
                // Find the highest non-empty 7-bit group and its shift
                int nBufferUsedMax = 0x7F, nBufferUsed = 0, nShift = 0;
                for (nBaseIndex = 0x7F; nBaseIndex != 0; nBaseIndex <<= BASELEN, nBufferUsed += BASELEN) {
                    if ((nComp & nBaseIndex) != 0) {
                        nBufferUsedMax = nBaseIndex;
                        nShift = nBufferUsed;
                    }
                }

                // Write every group above the lowest one with the continuation bit set
                nBaseIndex = nShift;
                nBaseIndexMax = nBufferUsedMax;
                for (; nBaseIndexMax != 0x7F; nBaseIndex -= BASELEN, nBaseIndexMax >>>= BASELEN) {
                    if (nBaseIndexMax == 0x01E00000) nBaseIndexMax = 0x0FE00000;

                    temp.write(((nComp & nBaseIndexMax) >>> nBaseIndex) | 0x80);
                }
                // The lowest group ends the component
                temp.write(nComp & nBaseIndexMax);
            } else temp.write(nComp);
        }
        byte[] tmpB = temp.toByteArray();

        try {
            writeHeader(output, tag1, tmpB.length);
            output.write(tmpB);
        } catch (IOException e) {
            String nested = CodedException2.describe(e);
            int code = CodedException2.codeOrDefault(e);
            throw new CodedException2(e, code, nested);
        }
    }

    public BerElement childAt(int recno) {
        return (BerElement) children.get(recno);
    }

    public void writeElement(BerElement data) {
        try {
            if (data.tagByte != 0) {
                writeHeader(output, data.tagByte, data.output.size());
            }
            output.write(data.output.toByteArray());
        } catch (IOException e) {
            throw new CodedException2(e, CodedException2.describe(e));
        }
    }

    public static void writeHeader(ByteArrayOutputStream buffer, int tag1, int length) {
        buffer.write(tag1);

        if (length < 0x80) { // Short enough for the single-octet length form
            buffer.write(length);
        } else { // We need to use the long length form
            // Determine number of bytes needed to write the length
            int tmpn = 0;
            for (int z = 0; z < 4; z++) {
                if ((length >>> (z * 8)) != 0) tmpn = z + 1;
            }
            buffer.write(tmpn | 0x80); // Mark as long form with the octet count

            for (; tmpn > 0; tmpn--) {
                buffer.write((length >>> ((tmpn * 8) - 8)) & 0xff);
            }
        }
    }

    public static boolean isValid(byte[] data, boolean isInChunk) {

        int l = data.length;

        // This should scan a BER header and see if it's valid
        int[] t = new int[1]; // Tag byte
        int[] w = new int[1]; // First content byte
        int[] s = new int[1]; // End of the content
        int[] f = new int[1]; // First header byte
        int[] p = new int[1]; // Position after the element
        boolean bStatus = scanHeader(data, 0, l, t, w, s, f, p);

        // If header scan failed, this is not a valid BER element
        if (bStatus == false) {
            return false;
        } else if (isInChunk) {
            // For a valid chunk element (one of many in the array/bytes),
            // there has to be nothing before it, and there can be extra trailing data
            return (f[0] == 0 && p[0] <= l);
        } else {
            // For a valid top-level BER element, there has to be nothing
            // before it and nothing after it
            return (f[0] == 0 && p[0] == l);
        }
    }

    // Scan the header at the given offset. On success t holds the tag, w the first
    // content byte, s the end of the content, f the first header byte and p the
    // position just after the element (including any end-of-contents octets).
    // Returns false for a malformed header or an element running past the end.
    public static boolean scanHeader(byte[]  data, int offset, int end, int[] t, int[] w, int[] s, int[] f, int[] p)
    {

        int indefinite = 0; // Set when the length is indefinite
        int len;

        if (offset < 0 || end > data.length || offset + 2 > end) return false; // Header would run past the end
        f[0] = offset; // First header byte
        t[0] = data[offset] & 0xff; // Fetch tag byte
        len = 0xff & data[offset + 1]; // Fetch length byte
        offset = offset + 2;
        // End of contents check
        if (t[0] == 0 && len == 0) {
            w[0] = offset;
            s[0] = offset;
            p[0] = offset;
            return true;
        }
        // Length interpretation
        if ((len & 0x80) > 0) // Long or indefinite form
        {
            char n = (char) (len & 0x7F); // Number of octets
            if (n > 4) return false; // Length too large
            if (n > end - offset) return false; // Length octets would run past the end
            len = 0; // Reset the count for counting
            if (n == 0) indefinite = 1; // A zero octet count means indefinite length
            else
                while (n-- > 0) // Calculate the length from the length octets
                {
                    len = (len << 8) | (0xff & data[offset++]);
                }
        }
        if (len < 0) return false;

        w[0] = offset; // First content byte
        if (indefinite != 0) { // If indefinite length is set, scan for EOC
            if ((t[0] & 0x20) == 0x20) { // Constructed: scan child elements for an EOC element
                int[] wTmp = new int[1];
                int[] sTmp = new int[1];
                int[] lTmp = new int[1];
                int[] fTmp = new int[1];
                int[] pTmp = new int[1];
                while (offset < end && scanHeader(data, offset, end, wTmp, sTmp, lTmp, fTmp, pTmp)) {
                    if (wTmp[0] == 0 && (pTmp[0] - fTmp[0]) == 2) {
                        s[0] = pTmp[0] - 2;
                        p[0] = pTmp[0];
                        return true;
                    }
                    offset = pTmp[0];
                }
            } else {
                while (offset < (end - 1)) {
                    byte a = data[offset];
                    byte b = data[offset + 1];

                    if (((a & 0xDF) == 0) && ((b & 0xDF) == 0)) {
                        s[0] = offset;
                        p[0] = offset + 2;
                        return true;
                    }
                    offset++;
                }
            }
            return false; // No EOC found for the indefinite length
        }
        if (len > end - offset) return false; // Content would run past the end
        s[0] = p[0] = offset + len; // End of content and of the element
        return true; // Return with good status
    }

    public int childCount() {
        return children == null ? 0 : children.size();
    }

    // Same as scanHeader, but on this element's buffer, and throws for a
    // malformed length instead of returning false.
    public final boolean scanHeaderStrict(int offset, int end, int[] t, int[] w, int[] s, int[] f, int[] p) {
        int isIndefinite = 0; // Set when the length is indefinite
        int len;

        if (offset < 0 || end > data.length || offset + 2 > end) return false; // Header would run past the end
        f[0] = offset; // First header byte
        t[0] = data[offset] & 0xff; // Fetch tag byte
        len = 0xff & data[offset + 1]; // Fetch length byte
        offset = offset + 2;
        // End of contents check
        if (t[0] == 0 && len == 0) {
            w[0] = offset;
            s[0] = offset;
            p[0] = offset;
            return true;
        }
        // Length interpretation
        if ((len & 0x80) > 0) {
            int n = len & 0x7F; // Number of octets
            if (n > 4) throw new CodedException2(null, 446, StringDecoder.decode("", 464, 15, 34));
            if (n > end - offset) return false; // Length octets would run past the end
            len = 0;
            if (n == 0) isIndefinite = 1;
            else
                while (n-- > 0) {
                    len = (len << 8) | (0xff & data[offset++]);
                }
        }
        if (len < 0) throw new CodedException2(null, 446, StringDecoder.decode("", 479, 15, 93));

        w[0] = offset; // First content byte
        if (isIndefinite != 0) { // If indefinite length is set, scan for EOC
            if ((t[0] & 0x20) == 0x20) { // Constructed: scan child elements for an EOC element
                int[] wTmp = new int[1];
                int[] sTmp = new int[1];
                int[] lTmp = new int[1];
                int[] fTmp = new int[1];
                int[] pTmp = new int[1];
                while (offset < end && scanHeaderStrict(offset, end, wTmp, sTmp, lTmp, fTmp, pTmp)) {
                    if (wTmp[0] == 0 && (pTmp[0] - fTmp[0]) == 2) {
                        s[0] = pTmp[0] - 2;
                        p[0] = pTmp[0];
                        return true;
                    }
                    offset = pTmp[0];
                }
            } else {
                while (offset < (end - 1)) {
                    byte a = data[offset];
                    byte b = data[offset + 1];

                    if (((a & 0xDF) == 0) && ((b & 0xDF) == 0)) {
                        s[0] = offset;
                        p[0] = offset + 2;
                        return true;
                    }
                    offset++;
                }
            }
            return false; // No EOC found for the indefinite length
        }
        if (len > end - offset) return false; // Content would run past the end
        s[0] = p[0] = offset + len;
        return true;
    }

    // Writes the tag and an indefinite length octet (0x80) and remembers the
    // position, so that closeIndefinite can later either append the
    // end-of-contents octets or patch in the definite length.
    public void writeIndefiniteStart(int tag) {
        int offset = output.size();
        markers.add(offset); // Mark the offset for later

        try {
            output.write(new byte[]{(byte) tag, (byte) 0x80});
        } catch (Exception e) {
            throw new CodedException2(e, CodedException2.describe(e));
        }
    }

    public void closeIndefinite(boolean naive) {
        int offset;

        // Take the position of the most recently opened value
        if (markers.size() <= 0) throw new CodedException2(null, 445, StringDecoder.decode("", 494, 19, 35));
        offset = (int) markers.lastElement();
        markers.removeElementAt(markers.size() - 1);

        // Keep the indefinite length and terminate it with EOC octets
        if (naive) {
            try {
                output.write(new byte[]{0x00, 0x00});
            } catch (Exception e) {
                throw new CodedException2(e, CodedException2.describe(e));
            }
        }

        // Otherwise replace the indefinite length with the definite one
        else {
            // Fetch data to be modified
            int length = output.size() - offset - 2;
            byte[] orig = output.toByteArray();

            // Determine if we can collapse the length octet
            if (length < 0x80) {
                orig[offset + 1] = (byte) length; // Write the length
            } else {
                // We need to write out the length with multiple octets.
                int i = 0;
                byte[] lengthOctets = new byte[4];

                // Get the number of octets to encode
                for (; length > 0; i++) {
                    lengthOctets[3 - i] = (byte) (length & 0xff);
                    length >>= 8;
                }

                // Modify the original buffer by marking the length octet with the number
                // of octets used in the length, and then inserting the octets into the buffer
                orig[offset + 1] = (byte) (i | 0x80);
                byte[] newOrig = new byte[orig.length + i];
                // Write the header
                System.arraycopy(orig, 0, newOrig, 0, offset + 2);
                // Write the literal length value
                System.arraycopy(lengthOctets, 4 - i, newOrig, offset + 2, i);
                // Write out the remaining data from the original buffer
                System.arraycopy(orig, offset + 2, newOrig, offset + 2 + i, orig.length - offset - 2);

                orig = newOrig;
            }

            output.reset();
            try {
                output.write(orig);
            } catch (Exception e) {
                throw new CodedException2(e, CodedException2.describe(e));
            }
        }

    }

    public byte[] getBitStringContent() {
        byte[] byteString, returnString;
        byteString = readContent();// This does call readHeader

        // The first byte holds the number of unused bits in the final byte
        if (length == 0 || byteString[0] > 7) throw new CodedException2(null, 446, StringDecoder.decode("", 116, 15, 86));

        // Only the unused-bits byte present: no bits
        if (byteString.length == 1) {
            return CipherConfig.EMPTY_BYTES;
        }
        returnString = new byte[byteString.length - 1];
        System.arraycopy(byteString, 1, returnString, 0, returnString.length);

        return returnString;
    }

    public int[] readOid() {
        // Perform an on-the-fly conversion from the encoded integer.
        int[] buff = new int[255]; // Room for up to 255 components
        int oidLength; // Number of bytes in the OID data
        int b; // Current byte data
        int t; // Current number being extracted
        int z; // Number of elements

        // The first encoded number holds the values of the first two nodes

        readHeader(); // This must be done first
        oidLength = length;

        if (oidLength == 0) {
            return new int[]{0};
        }

        z = 1; // Zeroth component is derived below

        while (oidLength > 0) {
            for (t = 0; ; ) {
                b = readByte();
                if ((t & 0xFE000000) != 0) throw new CodedException2(null, 446, StringDecoder.decode("", 131, 39, 115));
                t = (t << 7) + (b & 0x7F); // Base-128 groups, most significant first
                --oidLength;
                if ((b & 0x80) == 0) {
                    if (z == 255) throw new CodedException2(null, 446, StringDecoder.decode("", 170, 32, 117) + ""
                            + StringDecoder.decode("", 202, 19, 62));
                    buff[z++] = t;
                    break;
                }
            }
        }

        // Save the contents of the object identifier
        int[] oid = new int[z]; // Create the integer buffer
        System.arraycopy(buff, 0, oid, 0, z); // Copy in elements

        // Calculate the first two nodes in the OID
        t = oid[1]; // Get the first two nodes & extract them
        oid[0] = t / 40;
        oid[1] = t % 40;

        return oid;
    }

    public boolean isAtEnd() {
        return !hasNext();
    }

    public byte[] readContent() {
        int length;

        readHeader(); // This does advance this.offset
        if (indefinite == false) {
            length = this.length;
            if (offset + length > data.length) throw new CodedException2(null, 447, StringDecoder.decode("", 73, 13, 0));
            byte[] newData = new byte[length];
            System.arraycopy(data, offset, newData, 0, length);
            offset = offset + this.length;
            return newData;
        } else { // Indefinite length readContent()
            if ((tag | 0x20) == 0) throw new CodedException2(null, 446, StringDecoder.decode("", 86, 15, 119));

            offset = offset - 2;
            readHeader();

            BerElement subSreader = new BerElement(data, tag, this);
            subSreader.offset = offset;
            if (indefinite == false) subSreader.end = offset + this.length;

            ByteBuilder gs = new ByteBuilder(256);

            while (subSreader.isAtEnd() == false) {
                gs.fill(subSreader.readContent());
            }
            if (subSreader.isAtEnd() == false) throw new CodedException2(null, 446, StringDecoder.decode("", 58, 15, 63));
            if (subSreader.parentIndefinite) subSreader.offset = subSreader.offset + 2;
            if (subSreader.parent != null) subSreader.parent.offset = subSreader.offset;
            return gs.decode();
        }
    }

    public ByteReader toEncoded() {
        ByteReader ret = new ByteReader();

        if (tagByte != 0) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try {
                if (pendingOffset > 0 || !definiteLength) {
                    b.write(tagByte);
                    b.write(0x80); // indefinite length
                    ret.offset = 2 + pendingOffset;
                } else writeHeader(b, tagByte, output.size());
                b.write(output.toByteArray());
                if (ret.offset != 0) b.write(new byte[2]);
                ret.data = b.toByteArray();
            } catch (IOException e) {
                throw new CodedException2(e, CodedException2.describe(e));
            }
        } else {
            ret.data = output.toByteArray();
            ret.offset = pendingOffset;
        }
        return ret;
    }

    public void reset() {
        output = new ByteArrayOutputStream();
        data = CipherConfig.EMPTY_BYTES;

        tagByte = 0;
        parent = null;
        offset = 0;
        seekBase = 0;
        seekIndex = 0;
        end = 0;
        tag = 0;
        length = 0;
        markers.clear();
    }

    public void narrowToContent() {
        readHeader(); // Read next header to set up tag & length
        int length;

        length = this.length;
        if (offset + length > data.length) throw new CodedException2(null, 447, StringDecoder.decode("", 0, 13, 0));

        // Copy the content of the element
        byte[] nBuff = new byte[length];
        System.arraycopy(data, offset, nBuff, 0, length);

        // Hide everything before and after
        data = nBuff;
        end = this.length;
        seekIndex = 0;
        seekBase = 0;

        // Reset offset
        offset = 0;
    }

    public int peekByte() {
        if (offset >= end) {
            throw new CodedException2(null, 447, StringDecoder.decode("", 302, 13, 43));
        }
        return data[offset] & 0xff;
    }

    public void readHeader() {
        // Read one tag-length header at the current offset
        int l; // Present length byte
        int c; // Number of length octets for long lengths

        tag = readByte(); // Read the current tag
        if ((tag & 0x001f) == 0x1f) { // High tag numbers are not supported
            throw new CodedException2(null, 305, StringDecoder.decode("", 252, 20, 23));
        }

        l = readByte(); // Get the first length octet
        // Check for the end-of-contents mark
        endOfContents = ((tag & 0xDF) == 0) && ((l & 0xDF) == 0);
        if (endOfContents == false) {
            if ((l & 0x80) > 0) {
                c = (byte) (l & 0x7F);
                indefinite = (c == 0);

                if (indefinite == false) {
                    if (c > 4) throw new CodedException2(null, 446, StringDecoder.decode("", 272, 15, 73));

                    // Long form definite length
                    length = 0;
                    for (int z = 0; z < c; z++) // No need to mask upper bytes
                        length = (length << 8) | readByte();
                }
            } // else 1-byte short length
            else { indefinite = false; length = l; } // So just use the length octet

            if (length < 0) throw new CodedException2(null, 446, StringDecoder.decode("", 287, 15, 101)); // Can't exceed INT_MAX
        } // else end of indefinite length
    }

    public String toOidString() {
        int[] oid = readOid();
        StringBuffer buff = new StringBuffer();

        int z = 0, esp = (oid.length);
        for (; z < esp; z++) {
            buff.append(((long) oid[z]) & 0xFFFFFFFFL);
            if (z < esp - 1) {
                buff.append('.');
            }
        }

        return buff.toString();
    }

    public int readInteger() {
        int val; // Current value
        int c; // Current byte being added
        int length;


        readHeader(); // Read the header
        length = this.length;
        if (length > 4) {
            // Leading bytes beyond four must be zero
            for (int i = 0; i < length - 4; i++) {
                if (readByte() != 0) {
                    throw new CodedException2(null, 446, StringDecoder.decode("", 13, 15, 6));
                }
            }
        }

        if ((peekByte() & 0x80) != 0) { // Sign-extend from the first remaining byte
            val = -1;
        } else {
            val = 0;
        }

        for (c = 0; c < Math.min(length, 4); c++) {
            val = (val << 8) | readByte(); // Get buffered bytes
        }
        return val;
    }

    public BerElement readContentReader() {
        byte[] data = readContent();
        return new BerElement(data, tag);
    }

    /* fields */

    public Vector children = null;
    public int seekBase = 0;
    public int seekIndex = 0; // Seeking and scoping
    public BerElement parent = null;
    public int end = 0; // End of scope delimiter for parsing

    /*
     * When false, or when a pending offset is set, toEncoded writes an
     * indefinite length header followed by end-of-contents octets.
     */
    public boolean definiteLength = true;
    public int pendingOffset = 0;
    public Vector markers = new Vector();

    // Constructors for decoding
    public BerElement(byte[] data, int tag, BerElement parent) {
        this.data = data;
        this.tagByte = tag;
        parentIndefinite = parent.indefinite;
        end = data.length;
        this.parent = parent;
    }

    public BerElement(byte[] data, int tag) {
        this.data = data;
        this.tagByte = tag;
        end = data.length;
    }

    public BerElement(byte[] data) {
        this.data = data;
        end = data.length;
    }

    public void writeBitString(byte[] bytes, int tag) {
        if (!(bytes != null && bytes.length != 0)) throw new CodedException2(null, 445, StringDecoder.decode("", 358, 15, 50));
        byte[] s1 = new byte[bytes.length + 1];
        s1[0] = 0;
        System.arraycopy(bytes, 0, s1, 1, bytes.length);
        writeTaggedBytes(s1, tag);
    }

    public void writeBytes(byte[] val) {
        try {
            output.write(val);
        } catch (IOException e) {
            throw new CodedException2(e, CodedException2.describe(e));
        }
    }
}
