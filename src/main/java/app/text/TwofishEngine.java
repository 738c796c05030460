package app.text;

/**
 * Block transform with Twofish-style rounds.
 */
public class TwofishEngine extends AeadCipher {

  public int [] subKeys;
  public int [] sBoxes;

  /**
   * Constructor.
   * @param keyBytes key bytes.
   * @param initVector IV
   * @param mode crypt mode
   * @param arg3 third parameter
   */
  public TwofishEngine(final byte [] keyBytes, final byte [] initVector,
                       final int mode, final int arg3, final int unpadded) {
    super(initVector, 16, 16, mode, arg3, unpadded);

    // Allocate space for the sub key and s boxes
    subKeys = new int [40];
    sBoxes = new int [1024];

    // Generate the subkeys and sboxes
    HuffmanTables.initTables(keyBytes, subKeys, sBoxes);
    forEncryption = true;
  }

  /**
   * Process a block.
   */
  @Override
  public void processBlock()
  {
    if (mode == 4 || mode == 3) {
      HuffmanTables.encryptWhole(workBuffer, subKeys, sBoxes);
      return;
    }
    final byte [] data = workBuffer;
    final int [] k = subKeys;
    final int [] sb = sBoxes;
    int x0 = HuffmanTables.readInt(data, 0);
    int x1 = HuffmanTables.readInt(data, 4);
    int x2 = HuffmanTables.readInt(data, 8);
    int x3 = HuffmanTables.readInt(data, 12);

    x0 ^= k[4];
    x1 ^= k[5];
    x2 ^= k[6];
    x3 ^= k[7];

    int t0, t1;
    int kIndex = 39;

    for (int i = 0; i < 16; i += 2)
    {
      t0 = HuffmanTables.lookupSBox(sb, x0, 0);
      t1 = HuffmanTables.lookupSBox(sb, x1, 3);
      x3 ^= t0 + t1 * 2 + k[kIndex--];
      x3 = (x3 >>> 1) | (x3 << 31);
      x2 = (x2 << 1) | (x2 >>> 31);
      x2 ^= t0 + t1 + k[kIndex--];

      t0 = HuffmanTables.lookupSBox(sb, x2, 0);
      t1 = HuffmanTables.lookupSBox(sb, x3, 3);
      x1 ^= t0 + t1 * 2 + k[kIndex--];
      x1 = (x1 >>> 1) | (x1 << 31);
      x0 = (x0 << 1) | (x0 >>> 31);
      x0 ^= t0 + t1 + k[kIndex--];
    }

    // Output with "undo last swap"
    HuffmanTables.writeInt(x2 ^ k[0], data, 0);
    HuffmanTables.writeInt(x3 ^ k[1], data, 4);
    HuffmanTables.writeInt(x0 ^ k[2], data, 8);
    HuffmanTables.writeInt(x1 ^ k[3], data, 12);
  }
}
