/*
 * Holds one long value tagged with type 20, read and written as a variable-length long.
 */
package app.text;

public class LongField extends Packet3 {
    public long value;

    public LongField() {
        type = 20;
    }

    public LongField(long value) {
        type = 20;
        this.value = value;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("",
                352, 29, 88) + value + "";
    }

    @Override
    public void readFrom(ChecksumReader reader) {
        value = reader.readVarLong((int[]) null);
    }

    @Override
    public void write(ChecksumReader writer) {
        // The tag byte goes out before the value, while readFrom reads only the value and never
        // the tag.
        writer.writeByte((byte)20);
        writer.writeVarLong(value);
    }
}
