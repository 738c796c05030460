/*
 * Decrypts workBuffer in place with btea rounds under a four-int key loaded by BteaEngine2,
 * reading the buffer as 32-bit words; modes 3 and 4 hand the whole buffer to
 * BteaEngine2.processWhole instead.
 */
package app.text;

public class BteaEngine extends AeadCipher {
  public int [] key;

  public BteaEngine(final byte [] keyBytes, final byte [] initVector,
                    final int mode, final int thirdParam, final int rounds) {
    super(initVector, initVector.length, initVector.length, mode, thirdParam, rounds);
    key = new int [4];
    BteaEngine2.loadKey(keyBytes, key);
    forEncryption = true;
  } // constructor

  /**
   * Does the actual work of decrypting a block
   * using the btea algorithm.
   */
  @Override
  public void processBlock() {
    if (mode == 4 || mode == 3) {
      BteaEngine2.processWhole(workBuffer, key);
      return;
    }

    final byte [] data = workBuffer;
    final int [] k = key;
    final int len = (data.length >>> 2);
    int [] v = new int [len];
    // Longer buffers get fewer rounds: two words give 6 + 26 = 32 rounds, four give 6 + 13 = 19.
    int rounds = 6 + (52 / len);

    for (int i = 0; i < len; i++) {
      v[i] = BteaEngine2.readWord(data, i * 4);
    }

    int sum = 0;
    int z = v[len - 1];
    int y = v[0];
    int delta = -1640531527;
    int p, e;
    // sum starts at rounds*delta and drops by delta each pass, so the loop runs exactly rounds
    // times; int overflow wraps the same way in both directions.
    sum = rounds * delta;

    while (sum != 0) {
      e = (sum >>> 2) & 3;
      for (p = len - 1; p > 0; p--) {
        z = v[p - 1];
        y = v[p] -= ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))
            ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
      }

      z = v[len - 1];
      // After the inner loop p is 0, so the key index here is e alone.
      y = v[0] -= ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))
          ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
      sum -= delta;
    }

    for (int i = 0; i < len; i++) {
      BteaEngine2.writeWord(v[i], data, i * 4);
    }
  }
}
