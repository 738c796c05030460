package app.text;

/**
 * Constructed node with tag 0x31 whose children must all be NullCipher codecs.
 */
public class SequenceNode2 extends ConstructedNode
{
    /**
     * Constructor.
     */
    public SequenceNode2()
    {
        tag = 0x31;
    }
    
    @Override
    public void encode(BerElement preallocated) 
    {
        // Encode the children into a working element.
        BerElement hold = new BerElement();
        // For all the children...
        for (int i = 0; i < children.size(); i++)
        {
            // Every child must be a NullCipher.
            if (children.get(i) instanceof NullCipher == false)
                throw new CodedException2(null, 222, StringCodec.decode("", 612, 52, 114));

            ((NullCipher)children.get(i)).encode(hold);
        }

        // Set the tag byte.
        hold.tagByte = tag;
        // Write the encoded form of the content.
        preallocated.write(hold.toEncoded());
    }
    
    @Override
    public BerCodec newChild() 
    {
        return new NullCipher();
    }

}
