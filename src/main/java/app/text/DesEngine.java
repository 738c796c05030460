/*
 * Ciphers 8-byte blocks in a feedback mode. The constructor builds a key schedule once, and each
 * cipherBlock call applies that schedule to the inherited register.
 */
package app.text;

public class DesEngine extends FeedbackCipherMode {
    public int[] keySchedule;

    public DesEngine(byte[] key, byte[] iv, int bits, int mode, int direction) {
        super(iv, 8, 8, bits, mode, direction);
        this.keySchedule = CipherUtil.buildSchedule(key);
        this.initialised1 = true;
    }

    @Override
    public void cipherBlock() {
        CipherUtil.applySchedule(this.register, this.keySchedule);
    }
}
