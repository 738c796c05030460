/*
 * A MacCipher whose block step enciphers the register with BteaEngine under a four-int state
 * loaded from the key.
 */
package app.text;

public class KeyedCipher extends MacCipher
{
    public int[] state;

    public KeyedCipher(byte[] key, byte[] iv, int system, int mode, int size)
    {
        // The IV length serves as both sizes.
        super(iv, iv.length, iv.length, system, mode, size);

        state = new int[4];

        BteaEngine.loadKey(key, state);

        initialised = true;
    }

    @Override
    public void cipherBlock() { BteaEngine.encipher(register, state); }
}
