/*
 * Block with type id 7 that carries one checksum as a variable-length long in its payload:
 * afterRead parses it from data, and encode writes it back through setBytes, so the field and the
 * bytes agree after either call.
 */
package app.text;

public class ChecksumEntry extends CompressedBlock {

    /**
     * Stays -1 until afterRead parses the data or a caller assigns it.
     */
    public long checksum = -1;

    public ChecksumEntry() {
        this.typeId = 7L;
    }

    ////////////////////// Type-Specific Methods //////////////////////

    @Override
    public String toString() {
        String str = "";
        // labels are stored encoded and decoded at runtime
        str += StringCipher.decode("", 1114, 22, 18) + data.length;
        // Reads data.length, so data must be set before this is called.
        str += StringCipher.decode("", 1136, 19, 54) + checksum;
        return str;
    }

    @Override
    public void afterRead() {
        ChecksumReader cl = new ChecksumReader(data);
        checksum = cl.readVarLong((int[]) null);
    }

    @Override
    public void encode() {
        ChecksumReader cl = new ChecksumReader();
        cl.writeVarLong(checksum);
        setBytes(cl.toBytes());
    }

}
