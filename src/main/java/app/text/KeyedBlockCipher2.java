/*
 * Cipher on 8-byte blocks: the constructor expands keyMaterial into roundKeys and auxBytes and
 * takes the round count from the expansion. processBlock then transforms workBuffer in place,
 * through BlockUtil.encryptBlock for modes 3 and 4 and by an inline Feistel pass over the round
 * keys in reverse for every other mode.
 */
package app.text;

public class KeyedBlockCipher2
    extends BlockCipherMode
{

    public int[] roundKeys;
    public byte[] auxBytes;
    public int rounds;

    public KeyedBlockCipher2(byte[] keyMaterial, byte[] ivBytes, int cipherMode, int gcmInnerFBW, int gcmMacBitW)
    {
        super(ivBytes, 8, 8, cipherMode, gcmInnerFBW, gcmMacBitW);
        roundKeys = new int[16];
        auxBytes = new byte[16];
        rounds = 16;

        // The initial 16 is replaced by the count expandKey returns, and processBlock indexes both
        // 16-entry arrays with it.
        rounds = BlockUtil.expandKey(
                keyMaterial, roundKeys, auxBytes);

        initialized = true;
    }

    @Override
    public void processBlock()
    {
        if (
            mode == 4
           || mode == 3
        )
            BlockUtil.encryptBlock(workBuffer, roundKeys, auxBytes, rounds);
        else
        {
            byte[] buffer = workBuffer;
            int[] toks = roundKeys;
            byte[] elts = auxBytes;
            int rounds = this.rounds;
            int bLen = 4;

            int aL0 = BlockUtil.readInt(buffer, 0);
            int aR1 = BlockUtil.readInt(buffer, bLen);

            // Each round XORs a round function of the right half into the left half and then swaps
            // them. i % 3 picks one of three function variants, so with 16 rounds i = 15 uses
            // variant 0 and i = 14 uses variant 2.
            for (int i = rounds - 1; i >= 0; i--)
            {
                int elt = BlockUtil.roundFunction(
                        i % 3, aR1,
                            toks[i], elts[i]);
                aL0 ^= elt;

                int tmp = aL0;
                aL0 = aR1;
                aR1 = tmp;
            }

            // The halves are written back in swapped order, which undoes the swap made by the last
            // loop pass.
            BlockUtil.writeInt(
                    aR1, buffer, 0);
            BlockUtil.writeInt(
                    aL0, buffer, bLen);
        }
    }
}
