package app.text;

public class ChecksumHolder extends CompressedBlock {
    public long checksum = -1;

    public ChecksumHolder() {
       super();
        type = 13;
    }

    @Override
    public String toString() {
        var s = ThreeDsUtils.decode("", 1155, 25, 13) + data.length + ThreeDsUtils.decode("", 1180, 10, 44) + checksum + "";
        return "" + s;
    }

    @Override
    public void afterRead() {
        var rdr = new ChecksumReader(data);
        checksum = rdr.read((int[]) null);
    }

    @Override
    public void write() {
        var wr = new ChecksumReader();
        wr.writeVarLong(checksum);
        setPayload(wr.toByteArray());
    }
}
