/*
 * Carries an 8-byte payload under tag 26. It is read as exactly eight bytes and written back after
 * a single tag byte 26.
 */
package app.text;

public class VisibleStringValue extends Packet3 {
    public byte[] data;

    public VisibleStringValue() {
        this.tag = 26;
    }

    @Override
    public String toString() {
        return ThreeDsUtils.decode("", 550, 23, 1) + HexUtil.toHex(this.data) + "";
    }

    @Override
    public void readFrom(ChecksumReader reader) {
        this.data = reader.readBytes(8);
    }

    @Override
    public void writeTo(ChecksumReader writer) {
        writer.writeByte((byte) 26);
        writer.writeBytes(this.data);
    }
}
