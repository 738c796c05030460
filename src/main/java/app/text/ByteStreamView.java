/*
 * A ByteReader whose constructors preload the given bytes through append and whose createHasher
 * supplies an IntegerCodec.
 */
package app.text;

public class ByteStreamView extends ByteReader
{
    public ByteStreamView()
    {
    }

    public ByteStreamView(byte[] data, int offset, int length)
    {
        this();
        this.append(data, offset, length);
    }

    @Override
    public Hasher createHasher()
    {
        return new IntegerCodec();
    }

    public ByteStreamView(byte[] data)
    {
        this(data, 0, data.length);
    }
}
