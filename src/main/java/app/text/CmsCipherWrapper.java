/*
 * Adapts an RsaPrivateCrtKey to CryptoEngine. setParams builds a new key from a ByteBlock and
 * keeps the block. encrypt, decrypt, wrap and verify forward to the key's block methods. They act
 * on whatever key setParams last loaded, or on the default-constructed key before any load.
 */
package app.text;

public class CmsCipherWrapper implements CryptoEngine {
    public ByteBlock parameters = new ByteBlock();
    public RsaPrivateCrtKey rsa = new RsaPrivateCrtKey();

    @Override
    public ByteBlock getParams() {
        return this.parameters;
    }

    @Override
    public void setParams(ByteBlock params) {
        // A new key object replaces the old one instead of being reloaded, so anything still
        // holding the previous rsa keeps its values; parameters is updated only after load.
        this.rsa = new RsaPrivateCrtKey(false);
        this.rsa.load(params);
        this.parameters = params;
    }

    @Override
    public byte[] decrypt(byte[] data, boolean flag, byte[] extra, String nonce, String label) throws CodecException {
        return this.rsa.decryptBlock(data, flag, extra, nonce, label);
    }

    /**
     * Nulls all eight key components but leaves parameters, so getParams still returns the block
     * the key was loaded from.
     */
    @Override
    public void clearKeys() {
        this.rsa.modulus = null;
        this.rsa.publicExponent = null;
        this.rsa.privateExponent = null;
        this.rsa.primeP = null;
        this.rsa.primeQ = null;
        this.rsa.crtCoefficient = null;
        this.rsa.exponentP = null;
        this.rsa.exponentQ = null;
    }

    @Override
    public byte[] encrypt(byte[] data, boolean flag, byte[] extra, String nonce, String label) throws CodecException {
        return this.rsa.encryptBlock(data, flag, extra, nonce, label);
    }

    /**
     * useOaep selects wrapOaep with the hash name, oaepMod and keyLength. Otherwise wrapDirect
     * receives labelHash(keyHash), and oaepMod and keyLength are ignored.
     */
    @Override
    public byte[] wrap(byte[] data, String keyHash, boolean useOaep, String oaepMod, int keyLength) throws CodecException {
        RsaPrivateCrtKey rsaPrivateCrtKey = this.rsa;
        if (useOaep) {
            return rsaPrivateCrtKey.wrapOaep(data, keyHash, oaepMod, keyLength);
        }
        return rsaPrivateCrtKey.wrapDirect(data, RsaPrivateCrtKey.labelHash(keyHash));
    }

    /**
     * The arguments are passed on in a different order: recovered first, then expectedMod, then
     * data.
     */
    @Override
    public boolean verify(byte[] data, byte[] recovered, String expectedMod, boolean flag, String label, int validLen, boolean extraFlag) throws CodecException {
        return this.rsa.verifyBlock(recovered, expectedMod, data, flag, label, validLen, extraFlag);
    }
}
