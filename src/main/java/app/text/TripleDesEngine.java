/*
 * Block transform on 8-byte blocks that uses three 32-word key schedules loaded from a 16- or
 * 24-byte key. In modes 3 and 4 the block goes to KeyedBlockCipher4.processEde. In other modes the
 * block is read as two little-endian words, passed through three steps with the schedules, and
 * written back in place.
 */
package app.text;

public class TripleDesEngine extends BlockCipherMode {
    public int[] key1Schedule;
    public int[] key2Schedule;
    public int[] key3Schedule;

    public TripleDesEngine(byte[] key, byte[] iv, int mode, int padding, int bufferedLength) {
        super(iv, 8, 8, mode, padding, bufferedLength);
        this.key1Schedule = new int[32];
        this.key2Schedule = new int[32];
        this.key3Schedule = new int[32];
        // Key bytes 0 to 7 and 8 to 15 load the first and second schedules, so the key must hold
        // at least 16 bytes.
        ArrayUtil.bytesToWords(key, 0, this.key1Schedule);
        ArrayUtil.bytesToWords(key, 8, this.key2Schedule);
        // Only a key of exactly 24 bytes gets its own third schedule; a 16-byte key, or any other
        // length, reuses the first.
        if (key.length == 24) {
            this.key3Schedule = new int[32];
            ArrayUtil.bytesToWords(key, 16, this.key3Schedule);
        } else {
            // Two-key variant: the third key repeats the first one
            this.key3Schedule = this.key1Schedule;
        }
        this.initialized = true;
    }

    @Override
    public void processBlock() {
        if (this.mode == 4 || this.mode == 3) {
            KeyedBlockCipher4.processEde(this.workBuffer, this.key1Schedule, this.key2Schedule, this.key3Schedule);
            return;
        }
        byte[] block = this.workBuffer;
        int[] firstKey = this.key1Schedule;
        int[] secondKey = this.key2Schedule;
        int[] thirdKey = this.key3Schedule;
        int[] words = new int[2];
        // Read the block as two little-endian words
        int pos = 0;
        for (int w = 0; w < 2; w++) {
            int word = block[pos] & 0xff;
            word |= (block[pos + 1] << 8) & 0xff00;
            word |= (block[pos + 2] << 16) & 0xff0000;
            // Each shifted byte is masked so its sign extension does not spill into the other
            // bytes; byte 0x80 at pos+1 gives 0x8000, not 0xffff8000.
            words[w] = word | (block[pos + 3] << 24) & 0xff000000;
            pos += 4;
        }
        // The order is fixed: encryptWords with the third schedule, decryptWords with the second,
        // then encryptWords with the first.
        ArrayUtil.encryptWords(words, thirdKey);
        ArrayUtil.decryptWords(words, secondKey);
        ArrayUtil.encryptWords(words, firstKey);
        pos = 0;
        for (int w = 0; w < 2; w++) {
            int word = words[w];
            // Bytes are written back least significant first, the reverse of the read above.
            block[pos] = (byte) word;
            block[pos + 1] = (byte) (word >>> 8);
            block[pos + 2] = (byte) (word >>> 16);
            block[pos + 3] = (byte) (word >>> 24);
            pos += 4;
        }
    }
}
