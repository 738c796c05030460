/*
 * Encodes a constructed node by encoding each child into one fresh BerElement, stamping it with
 * tag 49 and appending its encoded bytes to the target; newChild supplies TaggedStreamDecoder
 * children.
 */
package app.text;

public class AsnSet extends ConstructedNode
{
    public AsnSet()
    {
        this.tag = 49;
    }

    @Override
    public void encode(BerElement target)
    {
        BerElement child = new BerElement();
        for (int i = 0; i < this.children.size(); ++i)
        {
            if (!(this.children.get(i) instanceof BerCodec))
            {
                // Any child that is not a BerCodec stops encoding with a CodedException2 carrying
                // code 222.
                throw new CodedException2(null, 222, StringCodec.decode("", 551, 61, 122));
            }
            TaggedStreamDecoder bcc = (TaggedStreamDecoder)this.children.get(i);
            bcc.encode(child);
        }
        child.tagByte = this.tag;
        target.writeRaw(child.toEncoded());
    }

    @Override
    public BerCodec newChild()
    {
        return new TaggedStreamDecoder();
    }
}
