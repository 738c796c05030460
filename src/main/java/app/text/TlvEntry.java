/*
 * A BER entry with tag byte 48, built from a header and a body created with 160. decodeContent
 * parses the header, then parses the body only when the header type equals
 * ConstantsHolder.TYPE_33, and passes the final offset to finish; encode writes the header type
 * and then the body under this entry's tag.
 */
package app.text;

public class TlvEntry extends BerCodec
{
    public DefaultHandshakeState header;
    public ExplicitTagNode body;

    //////////////////////////////////
    public TlvEntry()
    {
        header = new DefaultHandshakeState();
        body = new ExplicitTagNode(160);
        tagByte = 48;

    } // constructor

    /////////////////////////////////////
    @Override
    public int decodeContent(byte[] buffer, int offset)
    {
        int nextOffset = header.parseHeader(buffer, offset);
        if (!header.complete)
        {
            // With an incomplete header, return the offset reached without parsing the body or
            // calling finish.
            return nextOffset;
        } // if incomplete

        if (header.type.equals(ConstantsHolder.TYPE_33))
        {
            nextOffset = body.parseWith(buffer, nextOffset, new EmptyBlock());
            if (!body.complete)
            {
                return nextOffset;
            }
        }
        else
        {
            // An unsupported type ends the decoding
            throw new CodedException2(
                null,
                224,
                ThreeDsUtils.decodeString("", 159, 44, 39) + header.type);
        }

        // Reached only with a complete header and body.
        return finish(buffer, nextOffset);

    } // decodeContent

    ////////////////////////////////
    @Override
    public void encode(BerElement out)
    {
        BerElement element = new BerElement();
        element.writeHeader(
                BerElement.parseIntegers(header.type),
                6);

        body.encode(element);
        element.tagByte = tagByte;
        out.write(element.toEncoded());

    } // encode
} // TlvEntry
