/*
 * Configures a keyed cipher with a 128-bit key, a 128-bit block, a 256-bit IV, mode 1 and one
 * round, then builds transforms from these fields: newEncryptor returns a StreamDecoder and
 * newDecryptor a TwofishEngine.
 */
package app.text;

public
  class AesEngine extends KeyedBlockCipher
{
  @Override
  public BlockTransform newEncryptor(byte[] key, byte[] iv)
  {
    return new StreamDecoder(key, iv, mode, rounds, blockBits);
  } // newEncryptor

  //////////////////////////////////////////////
  @Override
  public void setIv(byte[] iv)
  {
    super.setIv(iv);

  } // setIv

  /////////////////////////////////////////
  public AesEngine()
  {
    keyParams = new SpongeParams[1];
    ivParams = new SpongeParams[1];
    final SpongeParams keyP = new SpongeParams(128, 256, 8);
    final SpongeParams ivP = new SpongeParams(128, 128, 0);
    keyParams[0] = keyP;
    ivParams[0] = ivP;
    keyBits = 128;
    blockBits = 128;
    ivBits = 256;
    mode = 1;
    rounds = 1;

  } // AesEngine

  /////////////////////////////////////////
  @Override
  public void generateIv()
  {
    // Draws ivBits/8, i.e. 32 random bytes, and stores them through the superclass setter.
    super.setIv(ByteUtils.randomBytes(ivBits / 8));

  } // generateIv

  //////////////////////////////
  @Override
  public BlockTransform newDecryptor(byte[] key, byte[] iv)
  {
    return new TwofishEngine(key, iv, mode, rounds, blockBits);
  } // newDecryptor

  ///////////////////////////////////////
  @Override
  public void generateKey()
  {
    // keyBits/8 gives 16 random bytes, installed through setKey.
    setKey(ByteUtils.randomBytes(keyBits / 8));
  } // generateKey
} // AesEngine
