/*
 * Defines the constant NONE as 0 in the static initializer, which also calls decodeString and
 * discards its result.
 */
package app.text;

public abstract class ProtocolConstants extends Placeholder
{

    public static final int NONE;

    public ProtocolConstants()
    {
    }

    static 
    {
        NONE = 0;
        StringDecoder2.decodeString("", 0, 10, 38);
    }
}
