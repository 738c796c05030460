/*
 * An AbstractHmac built from the given key and a decoded text argument.
 */
package app.text;

public class ProtocolMessage extends AbstractHmac
{
    ////////////////////////////
    public ProtocolMessage(byte[] key)
    {
        super(TextDecoder.decodeText6(0, 9, 35), key);
    }
}
