/*
 * Models a BER SEQUENCE of three parts. parse reads stage1, stage2 and stage3 in turn, each
 * starting at the offset the previous one returned, and stops at the first part whose parsed flag
 * stays false, returning that part's offset. encode writes the same three parts in that order, the
 * first as an object identifier, inside a SEQUENCE element that it appends to the caller's
 * element.
 */
package app.text;

public class ChainedDigest extends AsnStructure
{
    public ExtraCodec stage1 = new ExtraCodec();
    public EmptyStub stage2 = new EmptyStub();
    public ChunkedOutputFilter stage3;

    public ChainedDigest()
    {
        // 48 = constructed SEQUENCE tag
        tag = 48;
        stage3  = new ChunkedOutputFilter();
        stage3.setTag(128);
    }

    /**
     * Unlike the default constructor's primitive context tag 128, this one gives stage3 tag 160,
     * the constructed form of context tag zero, and passes it inputData.
     */
    public ChainedDigest(ByteSink inputData)
    {
        tag = 48;
        stage3  = new ChunkedOutputFilter(inputData);
        stage3.setTag(160);
    }

    @Override
    public int parse(byte[] content, int offset)
    {
        int n1 = stage1.readFrom(content, offset);
        if (!stage1.parsed)
            return n1;

        int n2 = stage2.readFrom(content, n1);
        if (!stage2.parsed)
            return n2;

        int n3 = stage3.readFrom(content, n2);
        if (!stage3.parsed)
            return n3;

        return readContents(content, n3);
    }

    @Override
    public void encode(BerElement element)
    {
        BerElement contents = new BerElement();

        // Tag 6 is the universal OBJECT IDENTIFIER tag, so stage1.identifier is written as its
        // integer arcs.
        contents.appendTagged(BerElement.parseIntegers(stage1.identifier), 6);

        stage2.encode(contents);
        stage3.encode(contents);

        contents.tagByte = tag;
        element.append(contents.toEncoded());
    }
}
