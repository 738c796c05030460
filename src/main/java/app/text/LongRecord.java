/*
 * Carries one long, written as tag byte 18 followed by a variable-length encoding of the value.
 */
package app.text;

public class LongRecord extends Packet3 {

    public long value;


    public LongRecord() { this.tag = 18; }


    @Override
    public String toString() {
        return StringDecoder.decode("", 326, 26, 12) + this.value + "";
    }


    @Override
    public void readFrom(ChecksumReader vr) {
        // Reads only the value; the tag byte that writeTo emits first is not read here.
        this.value = vr.readVarLong((int[]) null);
    }


    @Override
    public void writeTo(ChecksumReader vw) {
        vw.writeByte((byte)this.tag);
        vw.writeVarLong(this.value);
    }

}
