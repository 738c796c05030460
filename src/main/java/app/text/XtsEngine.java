/*
 * Runs XTS-style tweaked block encryption over 16-byte blocks with AesEngine2 routines. The first
 * key half forms the block schedule in encKeys and the second the tweak schedule in decKeys.
 * processInternal XORs each block with the tweak around cipherBlock and multiplies the tweak by x;
 * at sector boundaries blockCounter advances and updateTweak rebuilds the tweak. Tweak and counter
 * persist across calls, and a trailing partial block uses ciphertext stealing.
 */
package app.text;

public class XtsEngine implements BlockTransform
{
  public int[] encKeys;
  public int rounds;
  public int[] decKeys;
  public byte[] tweak;
  public byte[] buffer;
  public long blockCounter;
  public int sectorSize;
  public boolean decrypt;

  public XtsEngine(final byte[] keyBytes, final boolean isEncryption)
  {
    encKeys = new int[64];
    rounds = 10;
    decKeys = null;
    tweak = null;
    buffer = null;
    sectorSize = 512;
    // decrypt takes the isEncryption value; the same argument decides whether encKeys is passed as
    // the first or the second output array of expandKeys.
    decrypt = isEncryption;
    int halfLength = keyBytes.length / 2;
    decKeys = new int[64];
    int [] scratch = new int [64];
    buffer = new byte[16];
    if (isEncryption)
    {
      rounds = AesEngine2.expandKeys(keyBytes, 0, halfLength, encKeys, scratch);
    }
    else
    {
      rounds = AesEngine2.expandKeys(keyBytes, 0, halfLength, scratch, encKeys);
    }

    AesEngine2.expandKeys(keyBytes, halfLength, halfLength, decKeys, scratch);
  } // constructor

  @Override
  public boolean isDone()
  {
    return true;
  } // isDone

  /**
   * Multiplies the tweak by x in GF(2^128) with byte 0 lowest: bytes shift left carrying top bits
   * upward, and a bit leaving byte 15 folds back as 0x87; e.g. a tweak with only byte 15 = 0x80
   * becomes one with only byte 0 = 0x87.
   */
  public final void multiplyByX()
  {
    byte carry = 0;
    for (int i = 0; i < 16; i++)
    {
      final byte origByte = tweak[i];
      tweak[i] = (byte) (carry + (origByte << 1) & 0xFF);
      carry = (byte) (origByte >> 7 & 1);
    }
    if (carry != 0)
    {
      tweak[0] ^= 0x87;
    }
  } // multiplyByX

  @Override
  public byte[] processBytes(final byte[] input, final int offset, final int length)
  {
    final byte[] result = new byte[length];
    processInternal(input, offset, length, result, 0, true);
    return result;
  } // processBytes

  @Override
  public int process(final byte[] input, final int inOff,
                     final int len, final byte[] output, final int outOff)
  {
    // e.g. len 40 rounds to 32; the last 8 bytes are neither processed nor kept.
    final int roundedLength = len / 16 * 16;
    processInternal(input, inOff, roundedLength, output, outOff, false);
    return roundedLength;
  } // process

  public final void processInternal(final byte[] input, int inOff, int len,
      final byte[] output, int outOff, final boolean allowShort)
  {
    try
    {
      if (len == 0)
      {
        return;
      }
      else if (len < 16)
      {
        throw new ProcessingException(ThreeDsUtils.decodeString("", 0, 14, 95));
      }

      final int blocks = len / 16;
      final int remainderBytes = len % 16;

      if (!allowShort && remainderBytes > 0)
      {
        throw new ProcessingException(ThreeDsUtils.decodeString("", 14, 14, 13));
      }

      // With a remainder, the last full block is held back for stealing: len 40 gives 2 blocks and
      // 8 remainder bytes, so 1 block runs in the loop.
      final int effectiveBlocks = (remainderBytes == 0) ? blocks : (blocks - 1);

      if (tweak == null)
      {
        tweak = new byte[16];
        updateTweak();
      }

      int i = 0;
      for (; i < effectiveBlocks; i++)
      {
        if (len <= 0)
        {
          break;
        }
        System.arraycopy(input, inOff, buffer, 0, 16);
        inOff += 16;
        // i restarts at zero on each call, so sector boundaries (every 32 blocks with 512-byte
        // sectors) are counted from the start of this call.
        if ((i % (sectorSize / 16) == 0) && (i != 0))
        {
          blockCounter++;
          updateTweak();
        }
        for (int b = 0; b < 16; b++)
        {
          buffer[b] ^= tweak[b];
        }
        cipherBlock();
        for (int b = 0; b < 16; b++)
        {
          buffer[b] ^= tweak[b];
        }
        multiplyByX();
        len -= 16;
        System.arraycopy(buffer, 0, output, outOff, 16);
        outOff += 16;
      }
      // If the loop stopped exactly on a boundary, this starts the new sector, so the held-back
      // block or a later call uses the rebuilt tweak.
      if ((i % (sectorSize / 16) == 0) && (i != 0))
      {
        blockCounter++;
        updateTweak();
      }
      // With decrypt false, the held-back full block uses the multiplied tweak and the partial
      // block the saved one; with decrypt true, the full block uses the current tweak and the
      // partial block the multiplied one.
      if (remainderBytes > 0)
      {
        final byte[] savedTweak = new byte[16];
        if (!decrypt)
        {
          System.arraycopy(tweak, 0, savedTweak, 0, 16);
          multiplyByX();
        }
        System.arraycopy(input, inOff, buffer, 0, 16);
        inOff += 16;
        for (int b = 0; b < 16; b++)
        {
          buffer[b] ^= tweak[b];
        }
        cipherBlock();
        for (int b = 0; b < 16; b++)
        {
          buffer[b] ^= tweak[b];
        }
        if (decrypt)
        {
          multiplyByX();
        }

        // The processed block's first remainderBytes become the short tail; the partial input
        // overwrites only the front of buffer, and its remaining bytes fill out the final block.
        final byte[] partDecrypted = new byte[remainderBytes];
        System.arraycopy(buffer, 0, partDecrypted, 0, remainderBytes);
        System.arraycopy(input, inOff, buffer, 0, remainderBytes);
        if (!decrypt)
        {
          System.arraycopy(savedTweak, 0, tweak, 0, 16);
        }
        for (int b = 0; b < 16; b++)
        {
          buffer[b] ^= tweak[b];
        }
        cipherBlock();
        for (int b = 0; b < 16; b++)
        {
          buffer[b] ^= tweak[b];
        }
        System.arraycopy(buffer, 0, output, outOff, 16);
        System.arraycopy(partDecrypted, 0, output, outOff + 16, remainderBytes);
      }
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  } // processInternal

  public final void updateTweak()
  {
    ByteCodec.writeLong(blockCounter, tweak, 0, 16);
    AesEngine2.decryptBlock(tweak, decKeys, rounds);
  } // updateTweak

  /**
   * Encrypts/Decrypts a block.
   */
  public final void cipherBlock()
  {
    // Encrypt / decrypt block
    if (decrypt)
    {
      AesEngine2.decryptBlock(buffer, encKeys, rounds);
    }
    else
    {
      AesEngine2.encryptBlock(buffer, encKeys, rounds);
    }

  } // cipherBlock

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
