/*
 * Sets up a Keccak sponge for 384-bit output, and clone copies the state into a new instance.
 */
package app.text;

public class DigestParams384 extends KeccakSponge {

    public DigestParams384() {
        super();
        bitLength = 384;
        // (1600 - 384 * 2) / 8 = 104 bytes.
        rate = (1600 - bitLength * 2) / 8;
        reset();
    }

    @Override
    public Object clone() {
        DigestParams384 copy = new DigestParams384();
        copyTo(copy);
        return copy;
    }
}
