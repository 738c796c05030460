/*
 * Decodes a frame by trying a header, a middle part and a trailer in order, each starting where
 * the previous stopped, and encodes the same three parts into one BerElement.
 */
package app.text;

public class StagedCipher
        extends FrameData
{

    public StagedCipher( ByteSink controller )
    {
        super();
        // The trailer is replaced by one tied to the controller; minimum becomes the element's sub
        // value in encode.
        trailer = new DigestEngine(controller);

        minimum = 48;
    }


    @Override
    public int decodeContent( byte octet[], int offset )
    {
        int newPos = header.decode( octet, offset );
        // The first decoder that clears noMatch ends decoding there, skipping later parts and
        // finish.
        if ( !header.noMatch ) { return newPos; }
        newPos = middle.decode( octet, newPos );
        if ( !middle.noMatch ) { return newPos; }
        newPos = trailer.decode( octet, newPos );
        if ( !trailer.noMatch ) { return newPos; }
        return finish( octet, newPos );
    }


    @Override
    public void encode( BerElement buffer )
    {
        BerElement element = new BerElement();

        element.setContent( header.byteShadow, header.sub );
        middle.encode( element );
        trailer.encode( element );

        // Set after the parts are added, so this value is the one toEncoded sees.
        element.sub = minimum;
        buffer.write( element.toEncoded() );
    }

    public TaggedField header = new TaggedField();
    public ChannelBase middle = new ChannelBase();
    public DigestEngine trailer = new DigestEngine();
}
