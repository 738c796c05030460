/*
 * Feedback-mode transform on 8-byte blocks that expands the key once at construction and then
 * applies the rounds to workBuffer for each block.
 */
package app.text;

public class KeyedBlockEngine extends FeedbackCipherMode {
    public int[] keySchedule;
    public byte[] keyBytes;
    public int rounds;

    public KeyedBlockEngine(byte[] key, byte[] iv, int mode, int padding, int bufferedLength) {
        super(iv, 8, 8, mode, padding, bufferedLength);
        this.keySchedule = new int[16];
        this.keyBytes = new byte[16];
        this.rounds = 16;
        // The default of 16 is replaced by the round count that expandKey returns.
        this.rounds = BlockUtil.expandKey(key, this.keySchedule, this.keyBytes);
        // The engine is marked initialized only after the schedule is built.
        this.initialized = true;
    }

    @Override
    public void processBlock() {
        BlockUtil.runRounds(this.workBuffer, this.keySchedule, this.keyBytes, this.rounds);
    }
}
