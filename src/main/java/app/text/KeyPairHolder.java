/*
 * Base for subclasses holding a key pair and its size, with a helper that obtains a JCA KeyFactory
 * for an algorithm, from a named provider when one is given.
 */
package app.text;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;

public abstract class KeyPairHolder
{
    public PrivateKey privateKey = null;
    public PublicKey publicKey = null;
    public int keySize = 0;

    /////////////////////////////
    abstract public int getKeySize();

    ///////////////////////////////////
    public static KeyFactory getKeyFactory(String algo, String provider) throws NoSuchAlgorithmException, NoSuchProviderException
    {
        KeyFactory kf = null;
        if (CipherConfig.IS_STRICT)
        {
            // In strict mode the caller's provider argument is replaced by ItemStore.text.
            provider = ItemStore.text;
        }

        // A null or empty provider selects the default provider lookup.
        if (provider == null || provider.length() <= 0)
        {
            kf = KeyFactory.getInstance(algo);
        } // noProvider
        else
        {
            kf = KeyFactory.getInstance(algo, provider);
        }

        return kf;
    }
}
