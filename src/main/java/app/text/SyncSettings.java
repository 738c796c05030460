/*
 * Holds three numeric settings for a block tagged 4 and converts them to and from the block's
 * bytes as pairs of variable-length longs: a field id (6, 1 or 7), then its value. afterRead fills
 * the fields from data, write encodes them back through setData, and toString summarises them.
 */
package app.text;

public class SyncSettings extends CompressedBlock {
    public long interval = -1;
    public long count = 0;
    public long limit = 10;

    public SyncSettings() {
        tag = 4L;
    }

    @Override
    public String toString() {

        String s = StringDecoder2.decode("", 951, 24, 94) + data.length + StringDecoder2.decode("", 975, 23, 3) + interval + StringDecoder2.decode("", 998, 3, 82);
        String s1 = StringDecoder2.decode("", 1001, 22, 123) + count + StringDecoder2.decode("", 1023, 26, 125) + limit + "";
        return s + s1;
    }

    @Override
    public void afterRead() {
        ChecksumReader reader = new ChecksumReader(data);
        // each field id followed by its value, until the data ends
        while (reader.remaining() > 0) {
            long type = reader.readVarLong((int[]) null);
            if (type == 6L) {
                interval = reader.readVarLong((int[]) null);
            } else if (type == 1L) {
                count = reader.readVarLong((int[]) null);
            } else if (type == 7L) {
                limit = reader.readVarLong((int[]) null);
            }
        }
    }

    @Override
    public void write() {
        ChecksumReader writer = new ChecksumReader();

        // each field is written as id, value
        if (interval >= 0) {
            writer.writeVarLong(6L);
            writer.writeVarLong(interval);
        }
        if (count > 0) {
            writer.writeVarLong(1L);
            writer.writeVarLong(count);
        }
        if (limit > 0) {
            writer.writeVarLong(7L);
            writer.writeVarLong(limit);
        }

        // Replaces the block's data with the freshly encoded bytes.
        setData(writer.toByteArray());
    }
}
