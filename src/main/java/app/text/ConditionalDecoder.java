/*
 * Decodes and encodes a BER sequence of a header, an optional element and a trailer, tagged 48
 * (0x30, constructed SEQUENCE). While decoding, the next byte after the header decides whether the
 * optional element is present. The started flag makes that decision once, so a later call on the
 * same instance keeps it.
 */
package app.text;

public class ConditionalDecoder extends FrameData
{
    public ObjectIdentifier header;
    public FrameData flagFilter;
    public ByteBlock trailer;
    public boolean started;

    public ConditionalDecoder()
    {
        header = new ObjectIdentifier();
        flagFilter = new FrameData();
        trailer = new ByteBlock();
        started = false;
        tag = 48;
        // The optional element carries tag 1, the value decodeContent looks for in the byte after
        // the header.
        flagFilter.setTag(1);
    }

    @Override
    public int decodeContent(byte data[], int i)
    {
        i = header.parseValue(data, i);
        if(!header.matched)
            return i;
        if(!started)
        {
            // With no byte left to inspect, returns without setting started, so a later call
            // retries the presence check.
            if(i >= data.length)
                return i;
            // Only peeks at the tag byte: i is not advanced, so flagFilter.parseValue still sees
            // the whole element.
            int k = data[i] & 0xff;
            if(k == 1)
                flagFilter.strict = true;
            else
                flagFilter.strict = false;
            started = true;
        }
        // When the element is absent, the offset passes through unchanged to the trailer.
        i = flagFilter.strict ? flagFilter.parseValue(data, i) : i;
        i = trailer.parseValue(data, i);
        if(!trailer.matched)
            return i;
        else
            return finish(data, i);
    }

    @Override
    public void encode(BerElement target)
    {
        BerElement content = new BerElement();
        header.encode(content);
        // Only a flagFilter seen during decoding, or marked strict by the caller, is written back
        // out.
        if(flagFilter.strict)
            flagFilter.encode(content);
        trailer.encode(content);
        content.tagByte = tag;
        target.setEncoded(content.toEncoded());
    }
}
