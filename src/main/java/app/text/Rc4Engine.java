/*
 * Generates an RC4 keystream. setKey runs key scheduling over a 256-entry permutation and resets
 * the two indices. processBytes then advances those indices and replaces each byte of its array
 * with the next keystream byte. The indices stay in state between calls, so successive calls
 * continue one stream.
 */
package app.text;

public class Rc4Engine extends ByteConsumer {
    public int[] box = new int[256];
    public int[] state = new int[2];

    public void setKey(byte[] key) {
        this.state[1] = 0;
        this.state[0] = 0;
        // With a null or empty key, only the indices are reset; box keeps its previous contents,
        // which are all zeros on a new object.
        if (key != null && key.length != 0) {
            for (int idx = 0; idx < 256; idx++) {
                this.box[idx] = idx;
            }
            int posPlus = 0;
            for (int idx = 0; idx < 256; idx++) {
                int tmp0 = this.box[idx];
                // Key bytes are signed, so the mask keeps posPlus in 0 to 255; a key shorter than
                // 256 bytes is repeated through idx % key.length.
                posPlus = ((tmp0 + posPlus) + key[idx % key.length]) & 255;
                int[] table = this.box;
                table[idx] = table[posPlus];
                table[posPlus] = tmp0;
            }
        }
    }

    // Overwrites data with keystream bytes
    @Override
    public void processBytes(byte[] data) {
        if (data != null && data.length > 0) {
            int x0 = this.state[0];
            int y = this.state[1];
            for (int idx = 0; idx < data.length; idx++) {
                int x = (x0 + 1) & 255;
                int stmp = this.box[x];
                y = (stmp + y) & 255;
                int[] table = this.box;
                table[x] = table[y];
                table[y] = stmp;
                // After the swap, box[x] holds the old box[y] and stmp equals the new box[y], so
                // the output byte is box[(box[x]+box[y]) & 255].
                data[idx] = (byte) (this.box[(this.box[x] + stmp) & 255] & 255);
                x0 = x;
            }
            this.state[0] = x0;
            this.state[1] = y;
        }
    }
}
