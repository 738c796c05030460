/*
 * Decodes a byte array into a Vector of typed records. parse reads a one-byte type code, creates
 * the matching subclass, stamps the code into type, and lets that object's readFrom consume its
 * body from the same ChecksumReader, looping until no bytes remain. The base class reads and
 * writes nothing. encodedSize measures a record by writing it into a fresh ChecksumReader and
 * returning its size.
 */
package app.text;

import java.util.Vector;

public class Packet3 {
    /**
     * Holds -1 until parse sets it. Several codes share one class, so this field records which
     * code was actually read.
     */
    public int type = -1;

    public void readFrom(ChecksumReader src) {}

    public void writeTo(ChecksumReader dest) {}

    public boolean isStructured() {
        // Only RangeList records, which are type codes 2 and 3 in parse, report false.
        return !(this instanceof RangeList);
    }

    public int encodedSize() {
        ChecksumReader cr = new ChecksumReader();
        writeTo(cr);
        return cr.size;
    }

    public static Vector parse(byte[] data) {
        Vector v = new Vector();
        ChecksumReader cr = new ChecksumReader(data);
        while (cr.remaining() > 0) {
            Packet3 p = null;
            int t = (int)cr.readByte();
            switch (t) {
                case 0: p = new ByteArrayField(); break;
                case 1: p = new ByteMessage(); break;
                case 2: case 3: p = new RangeList(); break;
                case 4: p = new DataPacket(); break;
                case 5: p = new DataRecord(); break;
                case 6: p = new SessionRecord(); break;
                case 7: p = new LongRecord(); break;
                case 8: case 9: case 10: case 11:
                case 12: case 13: case 14: case 15: p = new ChunkHeader(); break;
                case 16: p = new LongField(); break;
                case 17: p = new SequenceMessage(); break;
                case 18: case 19: p = new LongPair3(); break;
                case 20: p = new LongTriple(); break;
                case 21: p = new LongPair4(); break;
                case 22: case 23: p = new VisibleStringValue(); break;
                case 24: p = new LongPair2(); break;
                case 25: p = new LongValue(); break;
                case 26: p = new ZeroRun(); break;
                case 27: p = new BooleanTag(); break;
                case 28: p = new CodeLabel(28); break;
                case 29: p = new CodeLabel(29); break;
                case 30: p = new RecordSeparatorToken(); break;
                // Codes outside 0 to 30 yield a bare Packet3 whose readFrom consumes nothing, so
                // the byte after the code is read as the next type code.
                default: p = new Packet3(); break;
            }
            // type is assigned before readFrom, so it is already in place while the body is
            // decoded.
            p.type = t;
            p.readFrom(cr);
            v.add(p);
        }
        return v;
    }
}
