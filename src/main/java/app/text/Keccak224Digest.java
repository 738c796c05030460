/*
 * Sets the Keccak sponge to 224-bit output with rate 144; clone copies the sponge state into a new
 * instance.
 */
package app.text;

public class Keccak224Digest
        extends KeccakSponge
{

    public Keccak224Digest()
    {
        outputBits = 224;
        rate = 144;
        
        reset();
    }

    @Override
    public Object clone()
    {
        Keccak224Digest digest = new Keccak224Digest();
        copyStateTo(digest);
        return digest;
    }
}
