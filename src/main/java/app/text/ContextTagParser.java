/*
 * BER codec whose tag byte is preset to 161, the constructed context tag [1].
 */
package app.text;

public class ContextTagParser extends BerCodec {
    public ContextTagParser() {
        this.tagByte = 161;
    }
}
