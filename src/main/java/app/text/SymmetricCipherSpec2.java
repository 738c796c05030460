/*
 * Configures a cipher with one legal 64-bit key size, a 128-bit block, one subkey and one round,
 * and builds Blowfish encoder and decoder objects from the key, the IV and these settings.
 */
package app.text;

public class SymmetricCipherSpec2 extends KeyedBlockCipher {

  public SymmetricCipherSpec2() {
    // The lower block bound depends on BaseCodec.IS_ENABLED: 32 when it is set, 112 otherwise.
    legalBlockSizes = new SpongeParams[] { new SpongeParams(BaseCodec.IS_ENABLED ? 32 : 112, 448, 1) };
    legalKeySizes = new SpongeParams[] { new SpongeParams(64, 64, 0) };

    keySize = 64;
    keyBits = 64;
    blockSize = 128;

    subkeyCount = 1;
    rounds = 1;
  }

  @Override
  public void generateKey() {
    // keySize / 8 passes 8, the key length in bytes; the IV below likewise uses 128 / 8 = 16.
    setKey(CipherUtil2.toBytes(keySize / 8));
  }

  @Override
  public void generateIv() {
    super.setIv(CipherUtil2.toBytes(blockSize / 8));
  }

  @Override
  public void setIv(byte[] blob) {
    super.setIv(blob);
  }

  @Override
  public AlgorithmSpec newDecryptor(byte[] key, byte[] iv) {
    return new BlowfishDecoder(key, iv, subkeyCount, rounds, keyBits);
  }

  @Override
  public AlgorithmSpec newEncryptor(byte[] key, byte[] iv) {
    return new BlowfishEncoder(key, iv, subkeyCount, rounds, keyBits);
  }

}
