/*
 * Applies an Rc4Engine keystream to each 8-byte work block within the feedback-mode framework,
 * with the cipher keyed once at construction.
 */
package app.text;

public class StreamCipherEngine extends FeedbackCipherMode {
    public Rc4Engine cipher;

    public StreamCipherEngine(byte[] key, byte[] iv, int mode, int padding) {
        super(iv, 8, 8, mode, padding, 8);
        this.cipher = new Rc4Engine();
        this.cipher.setKey(key);
        this.ecbMode = true;
        this.initialized = true;
    }

    @Override
    public void processBlock() {
        CipherSpec.applyKeystream(this.workBuffer, this.cipher);
    }
}
