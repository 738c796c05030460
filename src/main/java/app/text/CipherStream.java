/*
 * Adapts a keystream engine to the feedback-mode base: the constructor initializes the engine from
 * key, IV, skip and rounds, and each cipherBlock refills the inherited register.
 */
package app.text;

public class CipherStream extends FeedbackCipherMode {

    public Salsa20Engine cipher = null;

    public CipherStream(byte[] keyBuffer, byte[] initVector, int position, int blocks, long skip, int rounds, int priorIndex) {
        super(initVector, 64, 64, position, blocks, 64);

        this.cipher = new Salsa20Engine();
        this.cipher.init(keyBuffer, initVector, skip, rounds, priorIndex);

        this.ecbMode = true;
        this.streamMode = true;
    }

    @Override
    public void cipherBlock() {
        this.cipher.generate(this.register);
    }
}
