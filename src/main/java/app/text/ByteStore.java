/*
 * Pairs a TaggedStreamDecoder with a BlobCache that SuiteOps configures from the decoder's header
 * stage7 field. One constructor adopts an existing decoder; the other builds a new one and loads
 * it from raw bytes.
 */
package app.text;

public class ByteStore
{

    public TaggedStreamDecoder decoder;
    public BlobCache state;

    public ByteStore(TaggedStreamDecoder source)
    {
        state = null;
        decoder = source;
        state = new BlobCache();
        SuiteOps.configure(state, source.sequenceDecoder.header.stage7);
    }

    public ByteStore(byte data[])
    {
        decoder = null;
        state = null;
        decoder = new TaggedStreamDecoder();
        state = new BlobCache();
        decoder.load(data);
        SuiteOps.configure(state, decoder.sequenceDecoder.header.stage7);
    }

    public byte[] toBytes()
    {
        // Returns the shared empty array instead of failing when decoder has been cleared.
        return decoder != null ? decoder.toBytes() : BaseCodec.EMPTY_BYTES;
    }


}
