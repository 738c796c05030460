/*
 * Exposes a SignatureVerifier through the CryptoEngine interface. Key wrapping, unwrapping,
 * signing and verification all go to whichever verifier is current. setParams swaps in a new
 * verifier, runs it on the given block and then stores the block. Calls made after setParams
 * therefore use the verifier that was run on that block.
 */
package app.text;

public class CipherFacade implements CryptoEngine {
    public SignatureVerifier verifier = new SignatureVerifier(TextDecoder.decodeText7(0, 3, 28));
    public ByteBlock params = new ByteBlock();

    @Override
    public ByteBlock getParams() {
        return this.params;
    }

    @Override
    public void setParams(ByteBlock byteBlock) {
        // A fresh verifier is built on each call, so nothing from the previous verifier carries
        // over.
        this.verifier = new SignatureVerifier(StringDecoder2.decodeString("", 3, 3, 117));
        this.verifier.run(byteBlock);
        // The block is stored only after run returns, so if run throws, params keeps its previous
        // block.
        this.params = byteBlock;
    }

    @Override
    public byte[] encrypt(byte[] bytes, boolean p, byte[] keyData, String cipherName, String providerName) throws ProcessingException {
        return this.verifier.wrapKey(bytes, p, keyData, cipherName, providerName);
    }

    @Override
    public byte[] decrypt(byte[] bytes, boolean p, byte[] keyData, String cipherName, String providerName) throws ProcessingException {
        return this.verifier.unwrapKey(bytes, p, keyData, cipherName, providerName);
    }

    @Override
    public boolean verify(byte[] signature, byte[] message, String publicKeyBase64, boolean detached, String cipherName, int keyBits, boolean compressed) throws ProcessingException {
        // Only the message, key, signature and detached flag are passed on, with the signature
        // moved to third position; cipherName, keyBits and compressed are not used.
        return this.verifier.verifySignature(message, publicKeyBase64, signature, detached);
    }

    @Override
    public byte[] sign(byte[] message, String privateKeyBase64, boolean usePkcs1, String cipherName, int keyBits) throws ProcessingException {
        // cipherName and keyBits are not passed to the verifier.
        return this.verifier.sign(message, privateKeyBase64, usePkcs1);
    }

    @Override
    public void reset() {
        // Clears both keys on the current verifier but keeps the verifier and params.
        this.verifier.privateKey = null;
        this.verifier.publicKey = null;
    }
}
