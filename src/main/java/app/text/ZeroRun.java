/*
 * Represents a non-structured packet with tag 0 standing for a run of zero bytes: readFrom counts
 * consecutive zeros from the reader's position up to its limit and moves past them, and writeTo
 * emits that many zeros.
 */
package app.text;

public class ZeroRun extends Packet3
{
    public int length;

    public ZeroRun()
    {
        this.length = 1;
        this.tag = 0;
    }

    @Override
    public boolean isStructured()
    {
        return false;
    }

    public ZeroRun(int length)
    {
        this.length = length;
        this.tag = 0;
    }

    // Consumes a run of zero bytes and records its length.
    @Override
    public void readFrom(ChecksumReader parent)
    {
        int start = parent.position;
        int j;
        for (j = start; j < parent.limit && parent.buffer[j] == 0; ++j)
        {
        }
        parent.position = j;
        // If the byte at the start is non-zero, or position equals limit, the run length is 0.
        this.length = j - start;
    }

    @Override
    public String toString()
    {
        return StringCodec.decode("", 0, 10, 1) + this.length + "";
    }

    @Override
    public void writeTo(ChecksumReader sink)
    {
        int l = this.length;
        byte[] buf = new byte[l];
        for (int i = 0; i < l; ++i)
        {
            buf[i] = (byte)0;
        }
        sink.write(buf);
    }
}
