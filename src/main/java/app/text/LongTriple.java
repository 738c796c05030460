/*
 * Carries three long values as a type-4 message, serialized as a tag byte followed by the three
 * values as variable-length longs in field order.
 */
package app.text;

public class LongTriple extends Packet3 {

    public long first;
    public long second;
    public long third;

    public LongTriple() {
        // Keeps the type in step with the tag byte 4 that writeTo emits.
        type = 4;
    }

    public LongTriple(long first, long second, long third) {
        type = 4;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public String toString() {
        return StringDecoder2.decode("", 59, 25, 46) + first + StringDecoder2.decode("", 84, 16, 8) + second + StringDecoder2.decode("", 100, 13, 102) + third + "";
    }

    @Override
    public void readFrom(ChecksumReader reader) {
        // Reads the fields in the order writeTo writes them, and reads no tag byte itself.
        first = reader.readVarLong((int[]) null);
        second = reader.readVarLong((int[]) null);
        third = reader.readVarLong((int[]) null);
    }

    @Override
    public void writeTo(ChecksumReader reader) {
        // Writes the type tag before the three values.
        reader.writeByte((byte) 4);
        reader.writeVarLong(first);
        reader.writeVarLong(second);
        reader.writeVarLong(third);
    }
}
