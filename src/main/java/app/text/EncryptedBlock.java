/*
 * A packet whose payload is one raw byte block. toBytes wraps that block with version 9. parse
 * keeps the remaining payload bytes and decodes them as headers, using the packet flags and the
 * forwarder given at construction.
 */
package app.text;

import java.util.Vector;

public class EncryptedBlock
    extends Packet
{

    public byte[] encoded = null;
    public  Vector elements = new Vector();
    public  MessageForwarder params;

    public byte[] toBytes()
    {
        DataBuffer data = new DataBuffer();
        data.writeBytes( encoded );
        // version is set on every serialization and overwrites any value that was parsed.
        version = 9;
        payload = data.toByteArray();
        return super.toBytes();
    }

    public void parse( byte[] data )
    {
        super.parse( data );
        DataBuffer buf = new DataBuffer( payload );
        encoded = buf.readRemainingBytes();
        elements = HpackEncoder.decodeHeaders( encoded, 0, flags, params );
    }

    public EncryptedBlock( MessageForwarder params )
    {
        this.params = params;
    }
}
