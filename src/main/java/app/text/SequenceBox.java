/*
 * Constructed BER node with tag 0x30 whose children are ConditionalDecoder elements. encodeTo
 * encodes each child in order into one buffer, tags that buffer, and writes it to the supplied
 * element.
 */
package app.text;

public class SequenceBox
    extends ConstructedNode
{
    
    public SequenceBox()
    {
        tagByte = 0x30;
    }
    
    public BerCodec newChild()
    {
        return new ConditionalDecoder();
    }

    public void encodeTo( BerElement supplied )
    {
        BerElement concat = new BerElement();

        for ( int i = 0; i < children.size(); ++i )
        {
            Object codec = children.get( i );
            // Any other child type stops encoding with code 222 before anything is written to
            // supplied.
            if ( !( codec instanceof ConditionalDecoder ) )
            {
                throw new CodedException2(
                    null, 222, ThreeDsUtils.decodeText( "", 729, 36, 109 ) );
            }

            ConditionalDecoder elem = (ConditionalDecoder)codec;
            elem.encodeTo( concat );
        }

        concat.tagByte = tagByte;
        supplied.writeBytes( concat.toEncoded() );
    }
    
}
