/*
 * Turns a single in-place block transform into whole-buffer operations: a subclass implements
 * processBlock, which rewrites the shared block array, and each process method moves data through
 * that array and the shared iv. Chained methods copy their final register back into iv, so
 * consecutive calls continue one stream. doFinal validates the range and dispatches on bypass,
 * mode and padding. It returns the processed bytes, stealing ciphertext for mode 5 or stripping
 * padding for the rest.
 */
package app.text;

public abstract class BlockCipherMode extends BlockCipherMode2 {

    public BlockCipherMode(byte[] keyBytes, int offset1, int offset2, int encryptMode, int mode, int padding)
    {
        super(keyBytes, offset1, offset2, encryptMode, mode, padding);
    }

    public void init(byte[] encKeyBytes, byte[] decKeyBytes, byte[] keyBytes, int encryptMode) {

    }

    /**
     * Generic erasure lets any Throwable, checked or not, escape unwrapped from a method that
     * declares no checked exceptions; the declared return type only lets callers write throw
     * rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Subclass contract: transform this.block in place, reading and writing blockSize bytes (or
     * the whole resized array after processBypass).
     */
    public abstract void processBlock() throws ProcessingException;

    @Override
    public void processCbc(byte[] src, int src_index, int src_length, byte[] dst, int dst_index)
        throws ProcessingException
    {
        // Each block is transformed independently, and each pass copies a full block, so
        // src_length is expected to be a multiple of blockSize.
        while (src_length > 0) {
            System.arraycopy(src, src_index, this.block, 0, this.blockSize);
            src_index += this.blockSize;
            this.processBlock();
            System.arraycopy(this.block, 0, dst, dst_index, this.blockSize);
            dst_index += this.blockSize;
            src_length -= this.blockSize;
        }
    }
    @Override
    public void processBypass(byte[] src, int i, int length, byte[] dst, int i2)
        throws ProcessingException
    {
        // The block array is reallocated only when its length differs from the input, so the whole
        // input is transformed as one block.
        if ((this.block == null) || (this.block.length != length)) {
            this.block = new byte[length];
        }
        System.arraycopy(src, i, this.block, 0, length);
        this.processBlock();
        System.arraycopy(this.block, 0, dst, i2, length);
    }

    @Override
    public void processCtr(byte[] src, int src_index, int src_length, byte[] dst, int dst_index)
        throws ProcessingException
    {
        // Each pass encrypts a copy of the counter and XORs up to blockSize bytes; for 20 bytes
        // with blockSize 16 the passes take 16 then 4 bytes, and the counter advances twice.
        while (src_length > 0) {
            System.arraycopy(this.iv, 0, this.block, 0, this.blockSize);
            this.processBlock();
            int i = (src_length < this.blockSize) ? src_length : this.blockSize;
            for (int j = 0; j < i; ++j) {
                dst[dst_index++] = (byte) (this.block[j] ^ src[src_index++]);
            }
            src_length -= i;
            incrementCounter(this.iv);
        }
    }

    @Override
    public void processCfb8(byte[] src, int src_index, int src_length, byte[] dst, int dst_index)
        throws ProcessingException
    {
        System.arraycopy(this.iv, 0, this.block, 0, this.blockSize);
        byte[] swap = new byte[this.blockSize];
        // Per byte, the pre-transform register is kept in swap so it can be shifted left by one
        // after the transform.
        while (src_length > 0) {
            System.arraycopy(this.block, 0, swap, 0, this.blockSize);
            this.processBlock();
            dst[dst_index] = (byte) (this.block[0] ^ src[src_index]);
            -- src_length;
            // block[0] must be read before the arraycopy below overwrites it; the register becomes
            // the old one shifted left, ending with the transformed first byte.
            this.block[this.blockSize - 1] = this.block[0];
            System.arraycopy(swap, 1, this.block, 0, this.blockSize - 1);
            ++dst_index;
            ++src_index;
        }
        // Saving the register lets the next call resume the byte stream.
        System.arraycopy(this.block, 0, this.iv, 0, this.blockSize);
    }

    @Override
    public void processEcb(byte[] src, int src_index, int src_length, byte[] dst, int dst_index)
        throws ProcessingException
    {
        while (src_length > 0) {
            System.arraycopy(src, src_index, this.block, 0, this.blockSize);
            this.processBlock();
            // Each output block is the transformed input XORed with the previous input block (iv
            // at first), and iv[i] is read before being replaced by the current input.
            for (int i = 0; i < this.blockSize; ++i) {
                this.block[i] ^= this.iv[i];
                this.iv[i] = src[src_index++];
            }
            System.arraycopy(this.block, 0, dst, dst_index, this.blockSize);
            dst_index += this.blockSize;
            src_length -= this.blockSize;
        }
    }

    @Override
    public void processCfb(byte[] src, int src_index, int src_length, byte[] dst, int dst_index)
        throws ProcessingException
    {
        System.arraycopy(this.iv, 0, this.block, 0, this.blockSize);
        while (src_length > 0) {
            this.processBlock();
            // A short final chunk replaces only its i leading register bytes with input, leaving
            // the other transformed bytes in the register that is saved to iv.
            int i = (src_length < this.blockSize) ? src_length : this.blockSize;
            for (int j = 0; j < i; ++j) {
                byte b = this.block[j];
                byte in = src[src_index++];
                // the input byte is fed back into the register
                this.block[j] = in;
                dst[dst_index++] = (byte) (b ^ in);
            }
            src_length -= i;
        }
        System.arraycopy(this.block, 0, this.iv, 0, this.blockSize);
    }

    @Override
    public void processOfb(byte[] src, int src_index, int src_length, byte[] dst, int dst_index)
        throws ProcessingException
    {
        System.arraycopy(this.iv, 0, this.block, 0, this.blockSize);
        while (src_length > 0) {
            // The register is transformed repeatedly without input feedback, so the keystream
            // depends only on iv and the key.
            this.processBlock();
            int i = (src_length < this.blockSize) ? src_length : this.blockSize;
            for (int j = 0; j < i; ++j) {
                dst[dst_index++] = (byte) (this.block[j] ^ src[src_index++]);
            }
            src_length -= i;
        }
        System.arraycopy(this.block, 0, this.iv, 0, this.blockSize);
    }

    @Override
    public void processOfb8(byte[] src, int src_index, int src_length, byte[] dst, int dst_index)
        throws ProcessingException
    {
        System.arraycopy(this.iv, 0, this.block, 0, this.blockSize);
        byte[] swap = new byte[this.blockSize];
        while (src_length > 0) {
            System.arraycopy(this.block, 0, swap, 0, this.blockSize);
            this.processBlock();
            dst[dst_index] = (byte) (this.block[0] ^ src[src_index]);
            // Unlike processCfb8, the input byte, not the transformed byte, is appended after the
            // shift.
            this.block[this.blockSize - 1] = src[src_index];
            -- src_length;
            System.arraycopy(swap, 1, this.block, 0, this.blockSize - 1);
            ++dst_index;
            ++src_index;
        }
        System.arraycopy(this.block, 0, this.iv, 0, this.blockSize);
    }

    @Override
    public byte[] doFinal(byte[] src, int offset, int length)
    {
        try {
            // Rejects ranges that run past src before any state changes.
            if (offset + length > src.length) {
                throw new Exception(ThreeDsUtils.decode("", 390, 58, 124));
            }
            if (this.bypass) {
                byte[] dst = new byte[length];
                this.processBypass(src, offset, length, dst, 0);
                return dst;
            }
            if (this.mode == 5) {
                // ciphertext stealing over the buffered tail
                byte[] dst = new byte[this.bufferLength + length];
                // i is the number of bytes processBuffered wrote to dst; the unfinished tail stays
                // in buffer.
                int i = this.processBuffered(src, offset, length, dst, 0);
                // The tail must exceed one block; the copies below also need bufferLength at most
                // 2*blockSize, or 2*blockSize - bufferLength would be negative.
                if (this.bufferLength <= this.blockSize) {
                    throw new Exception(ThreeDsUtils.decode("", 334, 56, 63));
                }
                byte[] b = new byte[this.blockSize];
                // With blockSize 16 and bufferLength 20, iv is temporarily the 4 tail bytes plus
                // 12 zeros, so c is the first buffered block transformed and XORed with that
                // value.
                System.arraycopy(this.iv, 0, b, 0, this.blockSize);
                System.arraycopy(this.buffer, this.blockSize, this.iv, 0,
                        this.bufferLength - this.blockSize);
                for (int j = this.bufferLength - this.blockSize; j < this.blockSize; ++j) {
                    this.iv[j] = 0;
                }
                byte[] c = new byte[this.blockSize];
                this.processEcb(this.buffer, 0, this.blockSize, c, 0);
                // processEcb replaced iv with its input, so the saved value is restored before the
                // second block is chained on it.
                System.arraycopy(b, 0, this.iv, 0, this.blockSize);
                b = new byte[this.blockSize];
                // b is the 4 tail bytes followed by c's last 12 bytes, making a full block for d.
                System.arraycopy(this.buffer, this.blockSize, b, 0, this.bufferLength - this.blockSize);
                System.arraycopy(c, this.bufferLength - this.blockSize,
                        b, this.bufferLength - this.blockSize, 2 * this.blockSize - this.bufferLength);
                byte[] d = new byte[this.blockSize];
                this.processEcb(b, 0, this.blockSize, d, 0);
                // Output is the earlier i bytes, then d, then the first bufferLength - blockSize
                // bytes of c, giving i + 20 bytes in the example.
                b = new byte[this.bufferLength + i];
                System.arraycopy(dst, 0, b, 0, i);
                System.arraycopy(d, 0, b, i, this.blockSize);
                System.arraycopy(c, 0, b, i + this.blockSize,
                        this.bufferLength - this.blockSize);
                return b;
            }
            byte[] dst;
            // Only mode 3, or mode 4 or 6 with padding 1, may pass a length that is not a multiple
            // of blockSize.
            if (((this.mode == 3) ||
                 ((this.mode == 4) && (this.padding == 1)) ||
                 ((this.mode == 6) && (this.padding == 1))) ||
                (length % this.blockSize == 0)) {
                dst = new byte[length];
                this.processBlocks(src, offset, length, dst, 0);
            } else {
                throw new Exception(ThreeDsUtils.decode("", 448, 44, 23));
            }
            if (this.mode == 3) {
                return dst;
            }
            // number of padding bytes to strip
            int j;
            switch (this.padding) {
                // Counts trailing zero bytes: ...41 00 00 gives 2, and an all-zero result gives
                // length, returning an empty array.
                case 3:
                    j = 0;
                    while (length > j) {
                        if (dst[(length - (j + 1))] != 0) {
                            break;
                        }
                        ++j;
                    }
                    break;
                case 2:
                    // The last byte is the pad count; bytes are signed, so values of 0x80 or more
                    // become negative and are rejected below.
                    j = dst[(length - 1)];
                    break;
                case 4:
                case 5:
                    j = dst[(length - 1)];
                    break;
                default:
                    j = 0;
            }
            // A count above length cannot be trimmed; with length 16 and last byte 4 the result
            // keeps 12 bytes.
            if ((j < 0) || (j > length)) {
                throw new ProcessingException(ThreeDsUtils.decode("", 492, 69, 118));
            }
            if (j > 0) {
                byte[] trimmed = new byte[length - j];
                System.arraycopy(dst, 0, trimmed, 0, length - j);
                dst = trimmed;
            }
            return dst;
        } catch (Throwable e) {
            // Checked exceptions from the helpers reach the caller unchanged instead of being
            // wrapped.
            throw rethrow(e);
        }
    }
}
