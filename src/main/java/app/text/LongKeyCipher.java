/*
 * An AeadCipher with 64-byte blocks whose processing passes the work buffer to a Salsa20 engine
 * set up from the key, IV, nonce, i and n.
 */
package app.text;

public class LongKeyCipher extends AeadCipher
{
    public Salsa20Engine engine;

    public LongKeyCipher(byte[] key, byte[] iv, int system, int mode, long nonce, int i, int n)
    {
        super(iv, 64, 64, system, mode, 64);

        engine = new Salsa20Engine();

        engine.init(key, iv, nonce, i, n);

        // The flags are set once the engine is ready.
        ecbMode = true;

        initialised = true;
    }

    @Override
    public void processBlock()
    {
        engine.crypt(workBuffer);
    }
}
