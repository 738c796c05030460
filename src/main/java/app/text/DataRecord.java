/*
 * Builds, prints and serializes a timed data packet whose type starts at 8 and carries flag bits
 * for the optional fields. The constructor sets those flags from its arguments. writeTo emits the
 * type byte, then the start time, the optional duration and count as variable-length longs, then
 * the payload. readFrom parses the same order but relies on type already holding the flags.
 */
package app.text;

public class DataRecord extends Packet3 {

    public long startTime;
    public long duration;
    public int count;
    public byte[] payload;

    public DataRecord() {
        type = 8;
    }

    public DataRecord(long time, long duration, int count, byte[] value, boolean more) {
        this.startTime = time;
        type = 8;

        // A negative duration means absent; e.g. duration 5, count -1 and more false give type 8|4
        // = 12.
        if (duration >= 0)
            type |= 4;

        if (count >= 0)
            type |= 2;

        if (more)
            type |= 1;

        this.duration = duration;
        this.count = count;
        this.payload = value;
    }

    @Override
    public String toString() {
        return new StringBuilder().append(StringDecoder.decode("", 212, 19, 81)).append(startTime).append("")
                .append(startTime + duration >= 0 ? StringDecoder.decode("", 231, 10, 122) + duration : "")
                .append(StringDecoder.decode("", 241, 10, 80)).append(payload.length)
                .append(hasExtra() ? StringDecoder.decode("", 251, 10, 98) : "")
                .append("").toString();
    }

    /**
     * Read and decode a byte stream.
     */
    @Override
    public void readFrom(ChecksumReader data) {

        startTime = data.readVarLong(null);
        duration = hasDuration() ? data.readVarLong(null) : 0;

        // Without flag 2 the count becomes -1, so the payload takes the remaining bytes.
        count = ((type & 2) > 0) ? (int) data.readVarLong(null) : -1;

        // A count of zero also takes the remaining bytes rather than none.
        if (count > 0) {
            payload = data.readBytes(count);
        } else {
            payload = data.readRemainingBytes();
        }
    }

    public boolean hasDuration() {
        return (type & 4) > 0;
    }

    public boolean hasExtra() {
        return (type & 1) > 0;
    }

    /**
     * Encode and write a represented packet into a byte stream.
     */
    @Override
    public void writeTo(ChecksumReader out) {
        out.writeByte((byte) type);
        out.writeVarLong(startTime);
        // These checks keep the written fields in the order and presence that readFrom's flag
        // tests expect.
        if (duration >= 0)
            out.writeVarLong(duration);
        if (count >= 0)
            out.writeVarLong(count);
        out.writeBytes(payload);
    }
}
