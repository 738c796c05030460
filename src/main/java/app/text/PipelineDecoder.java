/*
 * Decodes a header and eight fixed fields in order, returning at the first one that does not
 * match. After them it checks whether a trailing element follows and, if so, decodes it before
 * finishing. Encoding writes the same parts back under tag 48.
 */
package app.text;

// Sequence of a tagged header, eight fixed fields and an optional trailing element.
public class PipelineDecoder extends FrameData
{
    public TaggedField header;
    public FixedLengthField stage2;
    public FixedLengthField stage3;
    public FixedLengthField stage4;
    public FixedLengthField stage5;
    public FixedLengthField stage6;
    public FixedLengthField stage7;
    public FixedLengthField stage8;
    public FixedLengthField stage9;
    public CompositeEncoder optionalFilter;
    public boolean started;

    public PipelineDecoder()
    {
        header = new TaggedField();
        stage2 = new FixedLengthField();
        stage3 = new FixedLengthField();
        stage4 = new FixedLengthField();
        stage5 = new FixedLengthField();
        stage6 = new FixedLengthField();
        stage7 = new FixedLengthField();
        stage8 = new FixedLengthField();
        stage9 = new FixedLengthField();
        optionalFilter = new CompositeEncoder();
        started = false;
        tag = 48;
    }

    @Override
    public int decodeContent(byte data[], int i)
    {
        i = header.parseValue(data, i);
        if(!header.matched)
            return i;
        i = stage2.parseValue(data, i);
        if(!stage2.matched)
            return i;
        i = stage3.parseValue(data, i);
        if(!stage3.matched)
            return i;
        i = stage4.parseValue(data, i);
        if(!stage4.matched)
            return i;
        i = stage5.parseValue(data, i);
        if(!stage5.matched)
            return i;
        i = stage6.parseValue(data, i);
        if(!stage6.matched)
            return i;
        i = stage7.parseValue(data, i);
        if(!stage7.matched)
            return i;
        i = stage8.parseValue(data, i);
        if(!stage8.matched)
            return i;
        i = stage9.parseValue(data, i);
        if(!stage9.matched)
            return i;
        if(!started)
        {
            // Running out of input right after the ninth field is a complete sequence without the
            // trailing element.
            if(i >= data.length)
                return finish(data, i);
            int k = data[i] & 0xff;
            // Only a next byte of 48 marks the trailing element as present; strict is never
            // cleared here, so a value already set stays.
            if(k == 48)
                optionalFilter.strict = true;
            started = true;
        }
        i = optionalFilter.strict ? optionalFilter.parseValue(data, i) : i;
        return finish(data, i);
    }

    @Override
    public void encode(BerElement target)
    {
        BerElement content = new BerElement();
        // The header is written from its tag number and tag instead of through header.encode.
        content.writeHeader(header.tagNumber, header.tag);
        stage2.encode(content);
        stage3.encode(content);
        stage4.encode(content);
        stage5.encode(content);
        stage6.encode(content);
        stage7.encode(content);
        stage8.encode(content);
        stage9.encode(content);
        if(optionalFilter.strict)
        {
            // When present, the trailing element is retagged 160 (0xA0, context-specific
            // constructed [0]) before encoding.
            optionalFilter.tag = 160;
            optionalFilter.encode(content);
        }
        content.tagByte = tag;
        target.setEncoded(content.toEncoded());
    }
}
