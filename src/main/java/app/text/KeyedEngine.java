/*
 * Builds an AbstractHmac by passing a string from TextDecoder and the caller's key to the
 * superclass constructor.
 */
package app.text;

public class KeyedEngine extends AbstractHmac {

    public KeyedEngine(byte[] key) {
        super(TextDecoder.decodeText1(0, 6, 28), key);
    }
}
