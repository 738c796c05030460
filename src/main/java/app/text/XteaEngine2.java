/*
 * Runs a cipher mode over 8-byte blocks, using a four-word key schedule and a round count chosen
 * by the caller. Modes 3 and 4 hand the work buffer to XteaSpec.xteaBlock. Every other mode runs
 * an inline loop that applies the rounds in reverse and updates the two words in place.
 */
package app.text;

public class XteaEngine2 extends BlockCipherMode {
    public int[] keySchedule = new int[4];
    public int rounds = 32;

    public XteaEngine2(byte[] key, byte[] iv, int mode, int padding, int rounds, int paddingMode) {
        super(iv, 8, 8, mode, padding, paddingMode);
        XteaSpec.expandKey(key, keySchedule);
        this.rounds = rounds;
        ready = true;
    }

    @Override
    public void processBlock() {
        if (mode == 4 || mode == 3) {
            XteaSpec.xteaBlock(workBuffer, keySchedule, rounds);
        } else {
            byte[] data = workBuffer;
            int[] k = keySchedule;
            int n = rounds;
            int delta = -1640531527;
            int sum;
            // For 32 rounds this constant equals delta * 32 with 32-bit wraparound, the same value
            // the else branch computes.
            if (n == 32)
                sum = -957401312;
            else {
                sum = delta * n;
            }
            int y = XteaSpec.readWord(data, 0);
            int z = XteaSpec.readWord(data, 4);
            // sum starts at delta * n and drops by delta each round, reaching 0 after n rounds. z
            // is updated before y in each round.
            for (int round = 0; round < n; round++) {
                // Because + binds tighter than ^, this reads as ((y << 4) + k[2]) ^ (y + sum) ^
                // ((y >>> 5) + k[3]).
                z -= (y << 4) + k[2] ^ y + sum ^ (y >>> 5) + k[3];
                y -= (z << 4) + k[0] ^ z + sum ^ (z >>> 5) + k[1];
                sum -= delta;
            }
            XteaSpec.writeWord(y, data, 0);
            XteaSpec.writeWord(z, data, 4);
        }
    }
}
