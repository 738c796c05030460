/*
 * Describes a cipher with a single 256-bit block size and a single 512-bit key size that runs one
 * round. It hands back separate encryptor and decryptor objects built from the key, IV, IV size,
 * rounds and nonce.
 */
package app.text;

public class WideBlockCipher extends KeyedBlockCipher
{

    public long nonce;

    public WideBlockCipher()
    {
        nonce = 0L;
        legalBlockSizes = (new SpongeParams[] {
            new SpongeParams(256, 256, 0)
        });
        legalKeySizes = (new SpongeParams[] {
            new SpongeParams(512, 512, 0)
        });
        keySize = 512;
        keyBits = 512;
        blockBits = 256;
        rounds = 1;
    }

    @Override
    public void setKey(byte data[])
    {
        // Clones the array, so later changes by the caller do not reach the stored key.
        super.key = (byte [])data.clone();
    }

    @Override
    public BlockTransform newEncryptor(byte key[], byte iv[])
    {
        // Encryption and decryption use different stream classes, both given the same nonce.
        return new CtrModeStream(key, iv, ivSize, rounds, nonce);
    }

    @Override
    public BlockTransform newDecryptor(byte key[], byte iv[])
    {
        return new BlockCipherStream(key, iv, ivSize, rounds, nonce);
    }

    @Override
    public void generateKey()
    {
        // keySize 512 gives 64 random bytes, stored through the cloning setKey.
        byte bytes[] = CipherUtil2.randomBytes(keySize / 8);
        setKey(bytes);
    }

    @Override
    public void generateIv()
    {
        // blockBits 256 gives a 32-byte IV.
        byte bytes[] = CipherUtil2.randomBytes(blockBits / 8);
        super.setIv(bytes);
    }


}
