/*
 * Decodes a header followed by a body, stopping at the first part that does not match, and encodes
 * them back under tag 48. On encoding, the header encodes itself while the body is written from
 * its stored bytes and tag.
 */
package app.text;

// Sequence of a header element followed by a body element.
public class HeaderDecoder extends FrameData
{
    public NullCipher header;
    public PrefixedStage body;

    public HeaderDecoder()
    {
        header = new NullCipher();
        body = new PrefixedStage();
        tag = 48;
    }

    @Override
    public int decodeContent(byte data[], int i)
    {
        i = header.parseValue(data, i);
        // An unmatched part returns the offset reached, and finish is not called.
        if(!header.matched)
            return i;
        i = body.parseValue(data, i);
        if(!body.matched)
            return i;
        else
            return finish(data, i);
    }

    @Override
    public void encode(BerElement target)
    {
        BerElement content = new BerElement();
        header.encode(content);
        // Writes body.data under body.tag directly instead of calling body.encode.
        content.writeElement(body.data, body.tag);
        content.tagByte = tag;
        target.setEncoded(content.toEncoded());
    }
}
