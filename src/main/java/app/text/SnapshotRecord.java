/*
 * Stores a revision number and payload bytes for a block of type 5. It packs them into the block's
 * data as a variable-length long followed by the raw payload, and unpacks them in the same order
 * after a read.
 */
package app.text;

public class SnapshotRecord extends CompressedBlock {

    public long revision = -1;
    public byte[] payload = BaseCodec.EMPTY_BYTES;

    public SnapshotRecord() {
        type = 5L;
    }

    @Override
    public String toString() {
        String s = StringDecoder2.decode("",1049,32,45) + this.data.length + StringDecoder2.decode("",1081,10,3) + this.revision + StringDecoder2.decode("",1091,23,119) + ByteCodec.encode(this.payload);
        return "" + s;
    }

    @Override
    public void afterRead() {
        ChecksumReader checksumReader1 = new ChecksumReader(this.data);
        this.revision = checksumReader1.readVarLong((int[]) null);
        // Payload takes every byte left after the revision, so the revision must come first.
        this.payload = checksumReader1.readBytes(checksumReader1.remaining());
    }

    @Override
    public void beforeWrite() {
        ChecksumReader checksumReader1 = new ChecksumReader();
        checksumReader1.writeVarLong(this.revision);
        checksumReader1.writeBytes(this.payload);
        storeData(checksumReader1.toByteArray());
    }
}
