/*
 * Sets up a block cipher with a 64-bit key and a 128-bit block length. It makes random keys and
 * IVs, and passes the key, IV and size settings to one transform class for encryption and a
 * different one for decryption.
 */
package app.text;

public class CipherParams3 extends KeyedBlockCipher {

    public CipherParams3() {
        // The first block-size bound is 40 when CipherConfig.IS_ENABLED is set, otherwise 112.
        int keysize = CipherConfig.IS_ENABLED ? 40 : 112;

        legalBlockSizes = new SpongeParams[]{
                new SpongeParams(keysize, 128, 8)};
        legalKeySizes = new SpongeParams[]{
                new SpongeParams(64, 64, 0)};
        keySize = 64;
        keyBits = 64;
        bitLength = 128;
        ivSize = 1;
        rounds = 1;
    }

    @Override
    public void generateIv() {
        // The IV length is bitLength / 8, so 128 / 8 gives 16 random bytes.
        super.setIv(ByteUtils.randomBytes(bitLength / 8));
    }

    @Override
    public void generateKey() {
        // keySize is in bits, so 64 / 8 gives an 8-byte key.
        byte[] gkey = ByteUtils.randomBytes(keySize / 8);
        setKey(gkey);
    }

    @Override
    public void setIv(byte[] iv) {
        super.setIv(iv);
    }

    @Override
    public BlockTransform newEncryptor(byte[] userKey, byte[] userIv) {
        return new KeyedBlockEngine(userKey, userIv, ivSize, rounds, keyBits);
    }

    @Override
    public BlockTransform newDecryptor(byte[] userKey, byte[] userIv) {
        return new KeyedBlockCipher2(userKey, userIv, ivSize, rounds, keyBits);
    }
}
