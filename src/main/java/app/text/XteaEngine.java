/*
 * An AeadCipher engine that transforms one 8-byte block of workBuffer in place, using four 32-bit
 * round keys, a round count and a variant switch. In modes 3 and 4 the block goes to
 * XteaCipher.process; in every other mode the subtractive rounds below run inline.
 */
package app.text;

public class XteaEngine extends AeadCipher {
    public int variant = 0;
    public int[] roundKeys = new int[4];
    public int rounds = 32;

    /**
     * The key material is unpacked into roundKeys, and rounds and variant replace the field
     * defaults of 32 and 0.
     */
    public XteaEngine(byte[] keyMaterial, byte[] nonce, int inputQuantum, int outputQuantum, int rounds, int variant, int modeFlag) {
        super(nonce, 8, 8, inputQuantum, outputQuantum, modeFlag);
        XteaCipher.unpackKey(keyMaterial, this.roundKeys);
        this.rounds = rounds;
        this.variant = variant;
        this.forEncryption = true;
    }

    @Override
    public void processBlock() {
        if (this.mode == 4 || this.mode == 3) {
            XteaCipher.process(this.workBuffer, this.roundKeys, this.rounds, this.variant);
            return;
        }
        // XTEA decryption of one 8-byte block; variant 0 groups the shift terms differently
        byte[] buf = this.workBuffer;
        int[] key = this.roundKeys;
        int rounds = this.rounds;
        int variant = this.variant;
        int sum;
        // -957401312 equals 32 times -1640531527 wrapped to 32 bits, so both branches start sum at
        // rounds times the step. Each round subtracts the step, so sum reaches zero after the last
        // round.
        if (rounds == 32) {
            sum = -957401312;
        } else {
            sum = rounds * -1640531527;
        }
        int v0 = XteaCipher.readInt(buf, 0);
        int v1 = XteaCipher.readInt(buf, 4);
        // By Java precedence, variant 0 computes (v0 << 4) ^ ((v0 >>> 5) + v0) ^ (key + sum),
        // while any other variant computes ((v0 << 4 ^ v0 >>> 5) + v0) ^ (key + sum).
        if (variant == 0) {
            for (int i = 0; i < rounds; i++) {
                // v1's key index comes from bits 11 and 12 of sum before the step, and v0's comes
                // from the low two bits of sum after it.
                v1 -= v0 << 4 ^ (v0 >>> 5) + v0 ^ key[sum >>> 11 & 3] + sum;
                sum -= -1640531527;
                v0 -= v1 << 4 ^ (v1 >>> 5) + v1 ^ key[sum & 3] + sum;
            }
        } else {
            for (int i = 0; i < rounds; i++) {
                v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ key[sum >>> 11 & 3] + sum;
                sum -= -1640531527;
                v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ key[sum & 3] + sum;
            }
        }
        // The result goes back into workBuffer, where the caller reads it.
        XteaCipher.writeInt(v0, buf, 0);
        XteaCipher.writeInt(v1, buf, 4);
    }
}
