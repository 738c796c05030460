/*
 * A constructed node that encodes only NullCipher2 children. Each child is encoded into one fresh
 * BerElement, which then takes this node's tag byte and is written to out as a single encoding;
 * newChild creates NullCipher2 instances.
 */
package app.text;

public class SequenceType extends ConstructedNode
{
    public SequenceType()
    {
        super();
        tagByte = 49;
    }

    //////////////////////////////////////////
    @Override
    public void encode(BerElement out)
    {
        BerElement element = new BerElement();
        for (int i = 0; i < children.size(); i++)
        {
            if (children.get(i) instanceof NullCipher2)
            {
                NullCipher2 child = (NullCipher2) children.get(i);
                child.encode(element);
            }
            else
            {
                // Any other child type aborts with code 222 before anything reaches out.
                throw new CodedException2(null, 222,
                        ThreeDsUtils.decodeString("", 120, 39, 101));
            }
        }
        element.tagByte = tagByte;
        out.write(element.toEncoded());

    } // encode

    /////////////////////////////////////
    @Override
    public BerCodec newChild()
    {
        return new NullCipher2();
    }
}
