/*
 * Run-length encodes the inherited Huffman code lengths into a symbol list, codes2, with parallel
 * arrays giving each symbol's extra-bit value (distances) and extra-bit count (lengths2).
 * buildMatches must run first. countFrequencies then tallies the symbols into another coder, and
 * writeTo emits each symbol through that coder and its extra bits straight to the bit buffer.
 */
package app.text;

public class MatchEncoder extends HuffmanCoder {
    public int[] distances;
    public int count = 0;
    public int[] lengths2;
    public byte[] codes2;

    public MatchEncoder(int n, int maxLen) {
        super(n, maxLen);
    }

    public void writeTo(BitBuffer out, HuffmanCoder coder) {
        coder.writer = out;
        // Only symbols above 15 (the repeat codes) carry extra bits; literal lengths 0 to 15 are
        // emitted alone.
        for (int i = 0; i < count; i++) {
            coder.emit(codes2[i]);
            if (codes2[i] > 15) {
                int extraBits = lengths2[i];
                out.writeBits(distances[i], extraBits);
            }
        }
    }

    /**
     * Counts how many consecutive entries starting at i equal value, stopping at the first
     * mismatch, at maxRun, or at the end of the array.
     */
    public final int countRun(int value, int i, int maxRun) {
        int run;
        for (run = 0; i < lengths.length && run < maxRun; run++) {
            int start = i;
            i++;
            if (lengths[start] != value) {
                break;
            }
        }
        return run;
    }

    public void countFrequencies(HuffmanCoder coder) {
        for (int i = 0; i < count; i++) {
            coder.frequencies[codes2[i]]++;
        }
    }

    // Run-length encodes the code lengths with the repeat codes 16, 17 and 18.
    public void buildMatches() {
        // Sized to lengths.length, which bounds the symbol count because every symbol covers at
        // least one entry.
        this.codes2 = new byte[lengths.length];
        this.distances = new int[lengths.length];
        this.lengths2 = new int[lengths.length];
        int i = 0;
        while (i < lengths.length) {
            byte value = lengths[i];
            if (value == 0) {
                int next = i + 1;
                int repeats = countRun(0, next, 137);
                int runLength = repeats + 1;
                // Trailing zeros are dropped entirely; for example, [5,5,5,5,5,0,0,0] yields 5,
                // then 16 with extra value 1, and the final three zeros emit nothing.
                i += runLength;
                if (i == lengths.length) {
                    // An all-zero input still produces a single 0 symbol, so the list is never
                    // empty.
                    if (count == 0) {
                        codes2[count++] = 0;
                    }
                    return;
                } else if (runLength >= 11) {
                    this.lengths2[count] = 7;
                    // Code 18 covers 11 to 138 zeros in 7 extra bits; a run of 11 stores 0.
                    this.distances[count] = repeats - 10;
                    codes2[count++] = 18;
                } else if (runLength >= 3) {
                    this.lengths2[count] = 3;
                    // Code 17 covers 3 to 10 zeros in 3 extra bits; a run of 3 stores 0.
                    this.distances[count] = repeats - 2;
                    codes2[count++] = 17;
                } else {
                    codes2[count++] = 0;
                    // A run of one or two zeros emits one literal 0 and advances by a single
                    // entry, so a second zero is handled on the next pass.
                    i = next;
                }
            } else {
                int next = i + 1;
                int repeats = countRun(value, next, 6);
                // A nonzero length is always emitted literally first, and code 16 then repeats it
                // 3 to 6 more times in 2 extra bits.
                codes2[count++] = value;
                if (repeats + 1 >= 4) {
                    this.distances[count] = (byte) (repeats - 3);
                    this.lengths2[count] = 2;
                    codes2[count++] = 16;
                    next += repeats;
                }
                i = next;
            }
        }
    }
}
