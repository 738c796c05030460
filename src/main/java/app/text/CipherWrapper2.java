/*
 * Wraps a Builder to derive a shared secret from EC key data and turn it into output bytes. All
 * calls go through the public builder field: init swaps in a fresh Builder, and verify is passed
 * straight to it. process derives the secret and then either returns it, mixes it with the
 * ephemeral key, or hands it to ByteUtils.transform. compute feeds a four-byte counter, the secret
 * and other info built from the caller's inputs into a digest.
 */
package app.text;

public class CipherWrapper2 implements CipherEngine2 {

  public Builder builder = new Builder();

  @Override
  public void init(EcKeyData params) throws ProcessingException {
    // A new Builder per init means nothing held by the previous key is reused.
    builder = new Builder();
    builder.init(params);
  }

  @Override
  public void reset() {
    // Only the key inside the current builder is cleared; the builder itself stays in place.
    builder.ecKey.clear();
  }

  @Override
  public boolean verify(byte[] inp, byte[] out) throws ProcessingException {
    return builder.verify(inp, out);
  }

  @Override
  public boolean verify(byte[] inp, byte[] out, boolean b, byte[] ephKey) throws ProcessingException {
    return builder.verify(inp, out, b, ephKey);
  }

  @Override
  public byte[] process(EcKeyData params, int algo, byte[] dir, byte[] ephKey, byte[] serverKey) throws ProcessingException {
    final Builder gen = builder;
    // Mode 12 needs a non-empty dir and an ephKey of exactly 64 bytes, checked before the builder
    // is touched.
    if (algo == 12) {
      if (dir == null || ephKey == null || ephKey.length == 0 || dir.length == 0) {
        throw new ProcessingException(ThreeDsUtils.decode("", 353, 33, 78));
      }
      if (ephKey.length != 64) {
        throw new ProcessingException(ThreeDsUtils.decode("", 386, 30, 44));
      }

      if (!(dir.length > 0)) {
        throw new ProcessingException(ThreeDsUtils.decode("", 416, 27, 21));
      }
    }

    // The key must be set on the builder before derive, which reads it back through getKey().
    gen.prepare();
    gen.ecKey.setKey(params);
    byte[] priv = Builder.derive(gen.ecKey.getKey(), params, false);
    if (algo == 12) {
      if (dir != null && dir.length > 0) {
          // For a 2-byte dir and a 64-byte ephKey this builds 66 bytes: dir at offsets 0..1, then
          // ephKey at 2..65.
          final byte[] ephKeyEx = new byte[ ephKey.length + dir.length ];
          System.arraycopy(dir, 0, ephKeyEx, 0, dir.length);
          System.arraycopy(ephKey, 0, ephKeyEx, dir.length, ephKey.length);
          ephKey = ephKeyEx;
      }
      priv = SplitXorCipher.apply(priv, ephKey, 48);
    } else if (algo != 99) {
      priv = ByteUtils.transform(algo, dir, priv, ephKey, serverKey);
    }

    return priv;
  }

  @Override
  public byte[] compute(EcKeyData params, String hmacAlgo, byte[] publicKey, byte[] fileKeyDigest, byte[] clientInfo, byte[] fileJsonValue, byte[] tvipUniqueFields) throws ProcessingException {
    final Builder gen = builder;

    if (hmacAlgo == null || hmacAlgo.length() == 0) {
      hmacAlgo = ThreeDsUtils.decode("", 214, 6, 18);
    }

    gen.prepare();
    gen.ecKey.setKey(params);
    // These checks run after setKey, so a rejected call still leaves the new key on the builder.
    if (!(publicKey != null && publicKey.length > 0)) {
      throw new ProcessingException(ThreeDsUtils.decode("", 443, 30, 119));
    }

    if (!(fileKeyDigest != null && fileKeyDigest.length > 0)) {
      throw new ProcessingException(ThreeDsUtils.decode("", 473, 29, 38));
    }

    if (!(clientInfo != null && clientInfo.length > 0)) {
      throw new ProcessingException(ThreeDsUtils.decode("", 502, 30, 17));
    }

    byte[] sharedSecret = Builder.derive(gen.ecKey.getKey(), params, false);
    byte[] otherInfo = EcKeyData.encrypt(publicKey, fileKeyDigest, clientInfo, fileJsonValue, tvipUniqueFields);
    TransformProvider provider = ByteUtils.provider;
    HashEngine digest = HashEngineFactory.INSTANCE.create(hmacAlgo);
    // Block size in bytes comes from the digest's bit length; for example, 256 bits gives 32.
    int blockLength = digest.bitLength / 8;
    int blockCount = blockLength / blockLength;
    int counter = 1;
    if (blockCount < 1) {
      blockCount = 1;
    }
    byte[] result = new byte[blockLength];
    // Each block is the digest of counter || shared secret || other info
    for (; counter <= blockCount; counter++) {
      byte[] counterBytes = IntCodec.toBytes(counter, 4);
      // Resetting before each block keeps earlier blocks out of the digest state.
      digest.reset();
      int length = counterBytes.length;
      digest.update(counterBytes, 0, length);
      System.arraycopy(counterBytes, 0, counterBytes, 0, length);
      int length1 = sharedSecret.length;
      digest.update(sharedSecret, 0, length1);
      System.arraycopy(sharedSecret, 0, sharedSecret, 0, length1);
      int length2 = otherInfo.length;
      digest.update(otherInfo, 0, length2);
      digest.output = digest.doFinal();
      System.arraycopy(otherInfo, 0, new byte[length2], 0, length2);
      // Each block lands at offset (counter - 1) * blockLength in result.
      System.arraycopy(digest.output, 0, result, (counter - 1) * blockLength, blockLength);
    }
    return result;
  }

  @Override
  public EcKeyData getParameters() {
    // The builder's own key object is returned rather than a copy.
    return builder.ecKey;
  }
}
