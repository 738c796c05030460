/*
 * Accumulates Poly1305-style authentication state. update gathers input into 16-byte blocks and
 * passes whole blocks to processBlocks, which adds each block and a high bit to the accumulator h,
 * then multiplies by r modulo 2^130 - 5. Partial input waits in buffer, with bufferPos counting
 * its bytes, until a later update completes a block. reset zeroes buffer, h, r and pad, and the
 * constructor calls it.
 */
package app.text;

public class Poly1305Digest
{
    public int[] pad = new int[4];
    public int[] r = new int[4];
    /**
     * h holds the accumulator as four 32-bit limbs plus a small top word for bits 128 and up.
     */
    public int[] h = new int[5];

    public int bufferPos = 0;
    public byte[] buffer = new byte[16];

    public byte[] remainder = new byte[0];

    public void reset()
    {
        bufferPos = 0;
        for (int i = 0; i < 16; i++)
        {
            buffer[i] = 0;
        }
        for (int i = 0; i < 4; i++)
        {
            pad[i] = r[i] = 0;
        }
        for (int i = 0; i < 5; i++)
        {
            h[i] = 0;
        }
        remainder = new byte[0];
    }

    public Poly1305Digest()
    {
        reset();
    }

    public void update(byte[] message, int offset, int messageLength)
    {
        // Zero-length input returns before bufferPos or h is touched.
        if (messageLength == 0)
            return;

        int bytesRemaining = messageLength;
        int currentOffset = offset;

        // First try to fill the buffer
        if (bufferPos > 0)
        {
            int spaceLeft = 16 - bufferPos;
            // Example: with bufferPos 10, four new bytes still fit, so bufferPos becomes 14 and no
            // block is processed.
            if (bytesRemaining < spaceLeft)
            {
                System.arraycopy(message, currentOffset, buffer, bufferPos, bytesRemaining);
                bufferPos += bytesRemaining;
                return;
            }
            else
            {
                // Otherwise the buffer is topped up to 16 bytes and hashed. With bufferPos 10 and
                // 30 bytes, 6 bytes fill it, 16 go below as one direct block and 8 are left over.
                System.arraycopy(message, currentOffset, buffer, bufferPos, spaceLeft);
                processBlocks(buffer, 16, 0, 1, this);
                currentOffset += spaceLeft;
                bytesRemaining -= spaceLeft;
            }
        }

        // Process full blocks directly
        int fullBlocksLength = (bytesRemaining / 16) * 16;
        // Rounding down to a multiple of 16 sends all whole blocks in one processBlocks call, and
        // the remainder modulo 16 is what gets buffered.
        if (fullBlocksLength >= 16)
        {
            processBlocks(message, fullBlocksLength, currentOffset, 1, this);
            currentOffset += fullBlocksLength;
        }
        bytesRemaining %= 16;

        // Copy any remaining bytes to buffer
        if (bytesRemaining > 0)
        {
            // Copying to index 0 works because the buffer is either empty or was just flushed.
            System.arraycopy(message, currentOffset, buffer, 0, bytesRemaining);
        }
        // This is set even when the remainder is 0, which marks the buffer empty after input that
        // ends on a block boundary.
        bufferPos = bytesRemaining;
    }


    /**
     * Reads length bytes from offset as little-endian 32-bit words, one word per four bytes, so
     * length is taken in steps of four.
     */
    public final void loadWords(byte[] blocks, int offset, int length, int[] words)
    {
        for (int i = offset, j = 0; i < offset + length; i += 4, j++)
        {
            words[j] = ((blocks[i] & 0xff))
                    | ((blocks[i + 1] << 8) & 0xff00)
                    | ((blocks[i + 2] << 16) & 0xff0000)
                    | ((blocks[i + 3] << 24) & 0xff000000);
        }
    }

    /**
     * Works on the state of s, not of this, and consumes length bytes from off in 16-byte blocks,
     * ignoring any tail under 16. hibit is added at bit 128 of each block.
     */
    public final void processBlocks(byte[] blocks, int length, int off, int hibit, Poly1305Digest s)
    {
        // s = r + (r >> 2) for small r component
        int[] r = s.r;
        // Products that land at 2^128 or above are folded back by multiplying by 5/4, since 2^130
        // is congruent to 5. r + (r >>> 2) equals 5r/4 when the low two bits of r are zero.
        int s1 = r[1] + (r[1] >>> 2);
        int s2 = r[2] + (r[2] >>> 2);
        int s3 = r[3] + (r[3] >>> 2);

        while (length >= 16)
        {
            // Load 4 32-bit words from input, add to h with carry
            int m0 = (blocks[off] & 0xff) | ((blocks[off + 1] << 8) & 0xff00) | ((blocks[off + 2] << 16) & 0xff0000) | ((blocks[off + 3] << 24) & 0xff000000);
            int[] h = s.h;
            // Each 64-bit sum keeps its carry in the upper half, and >>> 32 feeds that carry into
            // the next limb.
            long c0 = (h[0] & 0xffffffffL) + (m0 & 0xffffffffL);
            int h0 = (int) c0;
            h[0] = h0;
            int m1 = (blocks[off + 4] & 0xff) | ((blocks[off + 5] << 8) & 0xff00) | ((blocks[off + 6] << 16) & 0xff0000) | ((blocks[off + 7] << 24) & 0xff000000);
            long c1 = (h[1] & 0xffffffffL) + (c0 >>> 32) + (m1 & 0xffffffffL);
            int h1 = (int) c1;
            h[1] = h1;
            int m2 = (blocks[off + 8] & 0xff) | ((blocks[off + 9] << 8) & 0xff00) | ((blocks[off + 10] << 16) & 0xff0000) | ((blocks[off + 11] << 24) & 0xff000000);
            long c2 = (h[2] & 0xffffffffL) + (c1 >>> 32) + (m2 & 0xffffffffL);
            int h2 = (int) c2;
            h[2] = h2;
            int m3 = (blocks[off + 12] & 0xff) | ((blocks[off + 13] << 8) & 0xff00) | ((blocks[off + 14] << 16) & 0xff0000) | ((blocks[off + 15] << 24) & 0xff000000);
            long c3 = (h[3] & 0xffffffffL) + (c2 >>> 32) + (m3 & 0xffffffffL);
            int h3 = (int) c3;
            h[3] = h3;
            int h4 = h[4] = (int) (c3 >>> 32) + hibit + h[4];

            // Multiply h by r
            int r0 = r[0];
            int r1 = r[1];
            int r2 = r[2];
            long h0r3 = (h0 & 0xffffffffL) * r[3];
            // h4 is small, so it is multiplied only by r0. That product becomes the new top word
            // once the carry from t3 is added.
            int h4r0 = h[4] = h4 * r0;
            long t0 = (h0 & 0xffffffffL) * r0 + (h1 & 0xffffffffL) * s3 + (h2 & 0xffffffffL) * s2
                    + (h3 & 0xffffffffL) * s1;
            int d0 = h[0] = (int) t0;
            long t1 = (h0 & 0xffffffffL) * r1 + (h1 & 0xffffffffL) * r0 + (h2 & 0xffffffffL) * s3
                    + (h3 & 0xffffffffL) * s2 + h4 * (long) s1 + (t0 >>> 32);
            int d1 = h[1] = (int) t1;
            long t2 = (h0 & 0xffffffffL) * r2 + (h1 & 0xffffffffL) * r1 + (h2 & 0xffffffffL) * r0
                    + (h3 & 0xffffffffL) * s3 + h4 * (long) s2 + (t1 >>> 32);
            int d2 = h[2] = (int) t2;
            long t3 = h0r3 + (h1 & 0xffffffffL) * r2 + (h2 & 0xffffffffL) * r1 + (h3 & 0xffffffffL) * r0
                    + h4 * (long) s3 + (t2 >>> 32);
            int d3 = h[3] = (int) t3;
            int t4 = h4r0 + (int) (t3 >>> 32);
            h[4] = t4;

            // Reduce modulo 2^130 - 5
            int u = (t4 >>> 2) + (t4 & ~3);
            int top = h[4] = t4 & 3;
            int f0 = d0 + u;
            h[0] = f0;
            // Each carry is a 0 or 1 bit taken without branches from the sign bit of a mix of the
            // operands and the 32-bit result.
            int carry0 = (f0 ^ ((f0 ^ u) | ((f0 - u) ^ u))) >>> 31;
            int f1 = d1 + carry0;
            h[1] = f1;
            int carry1 = (((carry0 ^ (f1 - carry0)) | (f1 ^ carry0)) ^ f1) >>> 31;
            int f2 = d2 + carry1;
            h[2] = f2;
            int carry2 = (((carry1 ^ (f2 - carry1)) | (f2 ^ carry1)) ^ f2) >>> 31;
            int f3 = d3 + carry2;
            h[3] = f3;
            // The final carry joins the two retained top bits in h[4].
            h[4] = top + ((((carry2 ^ (f3 - carry2)) | (f3 ^ carry2)) ^ f3) >>> 31);

            length -= 16;
            off += 16;
        }
    }




}
