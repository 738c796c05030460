/*
 * BER element tagged 0x30 made of a TaggedField followed by a ChainedDigest. Decoding reads the
 * tag field and then the value, stopping early at whichever part is absent. encodeTo writes both
 * parts into one buffer, which is then tagged and appended.
 */
package app.text;

public class TwoPartRecord
    extends BerCodec
{

    public TaggedField tag = new TaggedField();
    public ChainedDigest value = new ChainedDigest();

    public TwoPartRecord()
    {
        tagByte = 0x30;
    }
    
    public int decodeContent( byte[] raw, int position )
    {
        position = tag.decodeTag( raw, position );
        // If the first field is missing, the position reached so far is returned and the value is
        // never read.
        if ( !tag.present )
        {
            return position;
        }
        position = value.decodeTag( raw, position );
        if ( !value.present )
        {
            return position;
        }
        // decodeValue runs only when both parts are present, starting from the position after the
        // value.
        return decodeValue( raw, position );
    }


    public void encodeTo( BerElement supplied )
    {
        BerElement mix = new BerElement();
        mix.writeTagged( tag.tagNumber, tag.tagByte );
        value.encodeTo( mix );
        mix.tagByte = tagByte;
        supplied.writeBytes( mix.toEncoded() );
    }

}
