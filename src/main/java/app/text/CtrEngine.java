/*
 * Supplies the block step of a FeedbackCipherMode with 8-byte blocks: the constructor expands the
 * key into four ints via XteaSpec, and cipherBlock encrypts register in place using the given
 * round count.
 */
package app.text;

public class CtrEngine extends FeedbackCipherMode
{
  public int[] roundKeys;

  public int rounds;

  /**
   * Constructor.
   * @param keyBytes key
   * @param initVector iv
   * @param rounds rounds
   */
  public CtrEngine(final byte[] keyBytes, final byte[] initVector,
      final int mode, final int thirdParam, final int rounds, final int flags)
  {
    super(initVector, 8, 8, mode, thirdParam, flags);
    roundKeys = new int[4];
    this.rounds = 32;
    XteaSpec.expandKey(keyBytes, roundKeys);
    this.rounds = rounds;
    forEncryption = true;
  } // constructor

  /**
   * CipherBlock.
   */
  @Override
  public void cipherBlock()
  {
    XteaSpec.encryptBlock(register, roundKeys, rounds);
  } // cipherBlock
}
