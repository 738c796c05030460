/*
 * Configures the Keccak sponge for 256-bit output with a 136-byte rate, and clone copies the state
 * into a fresh instance.
 */
package app.text;

public class Sha3256Digest
    extends KeccakSponge
{
    public Sha3256Digest()
    {
        this.digestBits = 256;
        this.rate = 136;

        reset();
    }

    @Override
    public Object clone()
    {
        Sha3256Digest copy = new Sha3256Digest();
        copyState(copy);
        return copy;
    }
}
