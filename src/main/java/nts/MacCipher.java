/*
 * Runs a subclass-supplied in-place transform of the inherited register over byte arrays in
 * several feedback arrangements, and finishes messages with padding or with a swapped final-block
 * step. Each process method loads register from the input or from iv, calls cipherBlock, and
 * copies register out. processCfb, processCfb8, processOfb, processOfb8 and processEcb write
 * register back into iv so a later call continues the chain, while processCtr keeps its position
 * inside the current keystream block in offset between calls. doFinal picks one path from ecbMode,
 * mode and padding.
 */
package nts;

/**
 * Block cipher modes and padding built on a single-block transform supplied by subclasses.
 */
public abstract class MacCipher extends BlockCipherMode2 {
    public MacCipher(byte[] keyData, int padding, int offset, int length, int operationMode, int iv) {
        super(keyData, padding, offset, length, operationMode, iv);
    }

    public void init(byte[] keyData, byte[] iv, int blockSize) {
    }

    /**
     * Every caller here fills register, calls this, then reads register back, so implementations
     * must transform register in place over its current length.
     */
    public abstract void cipherBlock() throws CodecException;

    @Override
    public void processCbc(byte[] input, int inputOffset, int length,
            byte[] output, int outputOffset) throws CodecException {
        // Each pass copies exactly blockSize bytes and transforms them alone with no chaining, so
        // length is expected to be a multiple of blockSize.
        while (length > 0) {
            System.arraycopy(input, inputOffset, register, 0, blockSize);
            inputOffset += blockSize;

            cipherBlock();

            System.arraycopy(register, 0, output, outputOffset, blockSize);
            outputOffset += blockSize;
            length -= blockSize;
        }
    }

    @Override
    public void processBypass(byte[] input, int inputOffset, int length,
            byte[] output, int outputOffset) throws CodecException {
        // Register is resized to the whole input so one cipherBlock call covers it all; it keeps
        // that size until something resizes it again.
        if (register == null || register.length != length) {
            register = new byte[length];
        }
        System.arraycopy(input, inputOffset, register, 0, length);
        cipherBlock();
        System.arraycopy(register, 0, output, outputOffset, length);
    }

    @Override
    public void processCtr(byte[] input, int inputOffset, int length,
            byte[] output, int outputOffset) throws CodecException {
        while (length > 0) {
            // A new keystream block is made only at offset 0. With blockSize 16, offset 0 and
            // length 20, the first pass uses all 16 bytes and bumps the counter, and the second
            // makes a new block and uses 4, leaving offset 4 for the next call.
            if (offset == 0) {
                System.arraycopy(iv, 0, register, 0, blockSize);
                cipherBlock();
            }

            int start = offset;
            int grabSize = blockSize - start;
            if (grabSize > length) {
                offset = start + length;
                grabSize = length;
            } else {
                // Once the rest of the block is used, the counter advances and offset returns to
                // 0, so the next byte, here or in a later call, triggers a fresh transform.
                incrementCounter(iv);
                offset = 0;
            }

            for (int i = start; i < start + grabSize; i++) {
                output[outputOffset++] = (byte) (input[inputOffset++] ^ register[i]);
            }
            length -= grabSize;
        }
    }

    @Override
    public void processCfb(byte[] input, int inputOffset, int length,
            byte[] output, int outputOffset) throws CodecException {
        System.arraycopy(iv, 0, register, 0, blockSize);

        while (length > 0) {
            // The register is transformed again each pass without any input mixed in, so the
            // keystream depends only on iv and the transform.
            cipherBlock();
            int grabSize = Math.min(length, blockSize);
            for (int i = 0; i < grabSize; i++) {
                output[outputOffset++] = (byte) (input[inputOffset++] ^ register[i]);
                length--;
            }
        }
        // Storing the final register in iv lets the next call continue from this state.
        System.arraycopy(register, 0, iv, 0, blockSize);
    }

    @Override
    public void processCfb8(byte[] input, int inputOffset, int length,
            byte[] output, int outputOffset) throws CodecException {
        System.arraycopy(iv, 0, register, 0, blockSize);
        byte[] shift = new byte[blockSize];
        while (length > 0) {
            System.arraycopy(register, 0, shift, 0, blockSize);
            cipherBlock();
            output[outputOffset] = (byte) (input[inputOffset++] ^ register[0]);
            length--;
            // The new register is the pre-transform register, kept in shift, moved left one byte
            // with the transformed first byte appended at the end.
            register[blockSize - 1] = register[0];
            System.arraycopy(shift, 1, register, 0, blockSize - 1);
            outputOffset++;
        }
        System.arraycopy(register, 0, iv, 0, blockSize);
    }

    @Override
    public void processOfb(byte[] input, int inputOffset, int length,
            byte[] output, int outputOffset) throws CodecException {
        System.arraycopy(iv, 0, register, 0, blockSize);

        while (length > 0) {
            cipherBlock();
            int grabSize = Math.min(length, blockSize);
            for (int i = 0; i < grabSize; i++) {
                // The XOR result also replaces the register bytes, so the next transform runs on
                // the produced output; in a short last block only the first grabSize bytes are
                // replaced.
                output[outputOffset] = register[i] = (byte) (input[inputOffset++] ^ register[i]);
                length--;
                outputOffset++;
            }
        }
        System.arraycopy(register, 0, iv, 0, blockSize);
    }

    @Override
    public void processOfb8(byte[] input, int inputOffset, int length,
            byte[] output, int outputOffset) throws CodecException {
        System.arraycopy(iv, 0, register, 0, blockSize);
        byte[] shift = new byte[blockSize];

        while (length > 0) {
            System.arraycopy(register, 0, shift, 0, blockSize);
            cipherBlock();
            output[outputOffset] = (byte) (input[inputOffset++] ^ register[0]);
            length--;
            // Here the appended byte is the output byte rather than the keystream byte.
            register[blockSize - 1] = output[outputOffset];
            System.arraycopy(shift, 1, register, 0, blockSize - 1);
            outputOffset++;
        }
        System.arraycopy(register, 0, iv, 0, blockSize);
    }

    @Override
    public void processEcb(byte[] input, int inputOffset, int length,
            byte[] output, int outputOffset) throws CodecException {
        System.arraycopy(iv, 0, register, 0, blockSize);

        while (length > 0) {
            // Each input block is XORed into the register before the transform, chaining every
            // block to the previous result starting from iv; whole blocks are read, so length
            // should be a multiple of blockSize.
            for (int i = 0; i < blockSize; i++) {
                register[i] = (byte) (register[i] ^ input[inputOffset++]);
            }
            cipherBlock();
            System.arraycopy(register, 0, output, outputOffset, blockSize);
            outputOffset += blockSize;
            length -= blockSize;
        }
        System.arraycopy(register, 0, iv, 0, blockSize);
    }

    @Override
    public byte[] doFinal(byte[] input, int offset, int length) {
        try {
            // Rejects a range that runs past the end of input before any state changes.
            if (offset + length > input.length) {
                throw new Exception(TextCodec.decode("", 183, 58, 64));
            }
            byte[] val;
            if (ecbMode) {
                val = new byte[length];
                processBypass(input, offset, length, val, 0);
            } else if (mode == 5) {
                val = new byte[bufferedLength + length];
                int before = processBuffered(input, offset, length, val, 0);
                // After buffering, more than one block must remain for the final swap.
                if (bufferedLength <= blockSize) {
                    throw new Exception(TextCodec.decode("", 129, 54, 49));
                }
                byte[] cc = new byte[blockSize];
                // The second processEcb call picks up the iv left by the first, so the two blocks
                // chain, and the bytes past bufferedLength are zeroed before the second block is
                // read.
                processEcb(buffer, 0, blockSize, cc, 0);
                for (int i = bufferedLength; i < buffer.length; i++) {
                    buffer[i] = 0;
                }
                byte[] cc2 = new byte[blockSize];
                processEcb(buffer, blockSize, blockSize, cc2, 0);

                // the last two blocks are emitted in swapped order
                byte[] out = new byte[bufferedLength + before];
                System.arraycopy(val, 0, out, 0, before);
                System.arraycopy(cc2, 0, out, before, cc2.length);
                // Only bufferedLength minus blockSize bytes of cc are kept; with blockSize 16 and
                // bufferedLength 20, the output ends with 16 bytes of cc2 then 4 bytes of cc.
                System.arraycopy(cc, 0, out, before + cc2.length, bufferedLength - blockSize);
                val = out;
            } else {
                // Padding is skipped entirely for mode 3, and a partial block with padding 1 is
                // refused unless mode is 4 or 6.
                int remainder = length % blockSize;
                if (mode != 3) {
                    if (remainder > 0 && padding == 1
                            && mode != 4 && mode != 6) {
                        throw new Exception(TextCodec.decode("", 241, 70, 82));
                    }
                    // Because remainder is below blockSize, paddingDelta ranges from 1 to
                    // blockSize, so any padding other than 1 always adds bytes, a full block when
                    // length is already aligned. Example: blockSize 8, length 13 gives delta 3.
                    int paddingDelta = blockSize - remainder;
                    if (padding != 1 && paddingDelta > 0) {
                        byte[] paddingBuffer = new byte[length + paddingDelta];
                        System.arraycopy(input, offset, paddingBuffer, 0, length);
                        byte padByte = 0;
                        // Padding 2 fills with delta (3,3,3), padding 4 with zeros then delta
                        // (0,0,3), padding 5 with random bytes then delta, and other values with
                        // zeros only.
                        if (padding == 2 || padding == 4 || padding == 5) {
                            padByte = (byte) paddingDelta;
                        }
                        byte[] isaac = null;
                        if (padding == 5) {
                            // Random padding is allowed only when BaseCodec.IS_BUFFERED is set,
                            // otherwise a ChannelException with code 702 is thrown.
                            if (!BaseCodec.IS_BUFFERED) {
                                throw new ChannelException(null, 702,
                                        TextCodec.decode("", 311, 23, 53));
                            }
                            isaac = CipherUtil2.randomBytes(blockSize);
                        }
                        // the final pad byte always carries the pad marker
                        for (int i = length; i < paddingBuffer.length; i++) {
                            byte value = padByte;
                            if (i < paddingBuffer.length - 1) {
                                if (padding == 4) {
                                    value = 0;
                                }
                                if (padding == 5) {
                                    value = isaac[i % blockSize];
                                }
                            }
                            paddingBuffer[i] = value;
                        }
                        input = paddingBuffer;
                        length = paddingBuffer.length;
                        offset = 0;
                    }
                }
                val = new byte[length];
                processBlocks(input, offset, length, val, 0);
            }
            return val;
        } catch (Throwable thrown) {
            // Every failure, checked or not, leaves through sneakyThrow, so callers see the
            // original throwable unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so the throwable is rethrown unchanged without a throws clause; the
     * return type only lets callers write throw sneakyThrow(...), and it never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
