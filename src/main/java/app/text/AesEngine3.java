/*
 * Runs one block-cipher step over the inherited work buffer, using a round-key schedule built once
 * in the constructor. The constructor hands the key to AesUtil.expandKey, which fills one of two
 * 120-int tables and returns the round count. For modes 3 and 4 the table passed first is kept,
 * and for other modes the second. processBlock then passes the buffer to AesUtil.runBlock for
 * modes 3 and 4, or to AesEngine2.decryptBlock for 16-byte blocks. For wider blocks it runs the
 * inverse-table rounds inline and writes the result back into the same buffer.
 */
package app.text;

public class AesEngine3 extends BlockCipherMode {
    public int[] roundKeys;
    public int rounds;
    public int blockSize3;

    public AesEngine3(byte[] key, byte[] iv, int bits, int mode, int blockSize, int direction) {
        super(iv, blockSize, blockSize, bits, mode, direction);
        int[] table1 = new int[120];
        this.roundKeys = table1;
        this.rounds = 10;
        this.blockSize3 = blockSize;
        // Only one of the two 120-int arrays is kept in roundKeys; the other is dropped after
        // expansion, so which one survives depends on mode.
        if (this.mode != 4 && this.mode != 3) {
            this.rounds = AesUtil.expandKey(key, blockSize, new int[120], table1);
        } else {
            this.rounds = AesUtil.expandKey(key, blockSize, table1, new int[120]);
        }
        this.initialised1 = true;
    }

    @Override
    public void processBlock() {
        if (this.mode == 4 || this.mode == 3) {
            AesUtil.runBlock(this.workBuffer, this.roundKeys, this.rounds, this.blockSize3);
            return;
        }

        byte[] getBuffer = this.workBuffer;
        int[] key = this.roundKeys;
        int numRounds = this.rounds;
        if (this.blockSize3 == 16) {
            AesEngine2.decryptBlock(getBuffer, key, numRounds);
            return;
        }

        // Table-driven rounds for 24 and 32 byte blocks
        int tableOffset = 8;
        int blockWords = this.blockSize3 / 4;
        if (blockWords == 4) {
            tableOffset = 0;
        } else if (blockWords == 6) {
            tableOffset = 4;
        }
        int[] shifts = AesUtil.shiftOffsets;
        // Adding s and taking the result modulo blockWords gives the same column as subtracting
        // the shift modulo the width, so each byte position reads from a column shifted by its
        // row's offset.
        int s1 = blockWords - shifts[tableOffset + 1];
        int s2 = blockWords - shifts[tableOffset + 2];
        int s3 = blockWords - shifts[tableOffset + 3];
        int[] temp = new int[blockWords];
        int[] state = new int[blockWords];
        int posIn = 0;
        // Initial whitening XORs each 4-byte column with the first blockWords round-key words.
        for (int col = 0; col < blockWords; col++) {
            state[col] = AesUtil.readWord(getBuffer, posIn) ^ key[col];
            posIn += 4;
        }
        // Round r XORs four table lookups (one byte position each, from columns offset by s1, s2
        // and s3) with key words r*blockWords up to r*blockWords+blockWords-1.
        for (int round = 1; round < numRounds; round++) {
            for (int col = 0; col < blockWords; col++) {
                temp[col] = AesEngine2.TD0[(state[col] >>> 24) & 0xFF] ^
                        AesEngine2.TD1[(state[(col + s1) % blockWords] >>> 16) & 0xFF] ^
                        AesEngine2.TD2[(state[(col + s2) % blockWords] >>> 8) & 0xFF] ^
                        AesEngine2.TD3[state[(col + s3) % blockWords] & 0xFF] ^
                        key[(round * blockWords) + col];
            }
            // temp is needed because every new column reads several old columns, so updating state
            // in place would mix values from two rounds.
            System.arraycopy(temp, 0, state, 0, blockWords);
        }
        // The last round uses plain INV_SBOX lookups and the key words from numRounds*blockWords
        // on, so the table must hold (numRounds+1)*blockWords words; for example, 14 rounds at 8
        // words needs exactly 120.
        int outPos = 0;
        for (int col = 0; col < blockWords; col++) {
            int keyCol = key[(numRounds * blockWords) + col];
            int[] sbox = AesEngine2.INV_SBOX;
            getBuffer[outPos] = (byte) ((keyCol >>> 24) ^ sbox[(state[col] >>> 24) & 0xFF]);
            getBuffer[outPos + 1] = (byte) ((keyCol >>> 16) ^ sbox[(state[(col + s1) % blockWords] >>> 16) & 0xFF]);
            // Bytes are written in the order 0, 1, 3, 2, but each one comes from its own state
            // column and key byte, so the order does not change the result.
            getBuffer[outPos + 3] = (byte) (keyCol ^ sbox[state[(col + s3) % blockWords] & 0xFF]);
            getBuffer[outPos + 2] = (byte) ((keyCol >>> 8) ^ sbox[(state[(col + s2) % blockWords] >>> 8) & 0xFF]);
            outPos += 4;
        }
    }
}
