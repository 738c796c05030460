/*
 * Shared state and dispatch for block cipher modes. process checks bounds, then either hands all
 * input to processBypass or trims the length to whole blocks and lets processBlocks route by mode
 * number to one abstract per-mode method that subclasses supply. Mode 5 instead goes through
 * processBuffered, which holds back up to two blocks in buffer between calls. So buffer and
 * bufferLength carry over from call to call, and the returned count can be smaller than the input.
 */
package app.text;

public abstract class BlockCipherMode2 implements BlockTransform {
    public boolean done = false;
    public byte[] block = null;
    public int blockSize;
    public byte[] iv = null;
    public boolean bypass = false;
    public int feedbackBits;
    public int mode;
    public int padding;
    public byte[] buffer = null;
    public int bufferLength = 0;
    public int position = 0;

    @Override
    public boolean isDone() {
        return done;
    }

    /**
     * Adds one to the array as a big-endian number, carrying leftwards only while a byte wraps to
     * zero; for example {0x00, 0xFF} becomes {0x01, 0x00}, and an all-0xFF array wraps to all
     * zeros.
     */
    public void incrementCounter(byte[] ctr) {
        for (int k = ctr.length - 1; k >= 0; k--) {
            ctr[k] = (byte) ((ctr[k] + 1) & 0xFF);
            if (ctr[k] != 0) {
                break;
            }
        }
    }

    public abstract void processBypass(byte[] input, int inputOffset,
                                       int inputLength, byte[] output, int outputOffset)
            throws ProcessingException;

    public abstract void processCbc(byte[] input, int inputOffset,
                                    int inputLength, byte[] output, int outputOffset)
            throws ProcessingException;

    public abstract void processCfb8(byte[] input, int inputOffset,
                                     int inputLength, byte[] output, int outputOffset)
            throws ProcessingException;

    public abstract void processCfb(byte[] input, int inputOffset,
                                    int length, byte[] output, int outputOffset)
            throws ProcessingException;

    public abstract void processCtr(byte[] input, int inputOffset,
                                    int length, byte[] output, int outputOffset)
            throws ProcessingException;

    public abstract void processEcb(byte[] input, int inputOffset,
                                    int length, byte[] output, int outputOffset)
            throws ProcessingException;

    public abstract void processOfb(byte[] input, int inputOffset,
                                    int length, byte[] output, int outputOffset)
            throws ProcessingException;

    public abstract void processOfb8(byte[] input, int inputOffset,
                                     int length, byte[] output, int outputOffset)
            throws ProcessingException;

    /**
     * Returns the given length unchanged for every mode except 5, where it returns how many bytes
     * processBuffered actually released; an unmatched mode writes nothing yet still returns
     * inputLength.
     */
    public int processBlocks(byte[] input, int inputOffset, int inputLength,
                             byte[] output, int outputOffset) throws ProcessingException {
        if (mode == 2) {
            processCbc(input, inputOffset, inputLength, output, outputOffset);
        } else if (mode == 1) {
            processEcb(input, inputOffset, inputLength, output, outputOffset);
        } else if (mode == 3) {
            // A feedbackBits of 8 selects the byte-wide variant; any other value uses the general
            // method.
            if (feedbackBits == 8) {
                processCfb8(input, inputOffset, inputLength, output, outputOffset);
            } else {
                processCfb(input, inputOffset, inputLength, output, outputOffset);
            }
        } else if (mode == 4) {
            if (feedbackBits == 8) {
                processOfb8(input, inputOffset, inputLength, output, outputOffset);
            } else {
                processOfb(input, inputOffset, inputLength, output, outputOffset);
            }
        } else if (mode == 5) {
            inputLength = processBuffered(input, inputOffset, inputLength, output, outputOffset);
        } else if (mode == 6) {
            processCtr(input, inputOffset, inputLength, output, outputOffset);
        }
        return inputLength;
    }

    // Keeps up to two blocks buffered and processes only the whole blocks beyond that.
    public int processBuffered(byte[] input, int inputOffset, int inputLength,
                               byte[] output, int outputOffset) throws ProcessingException {
        int encryptableLength = 0;

        // Grows encryptableLength in whole blocks until at most two blocks would remain; e.g.
        // blockSize 16, 10 buffered and 30 new bytes give 40, so one block of 16 is processed and
        // 24 stay buffered.
        while (bufferLength + inputLength - encryptableLength > blockSize * 2) {
            encryptableLength += blockSize;
        }

        if (encryptableLength > 0) {
            // Joins buffered and new bytes so the processed prefix can span both.
            byte[] temp = new byte[bufferLength + inputLength];
            System.arraycopy(buffer, 0, temp, 0, bufferLength);
            System.arraycopy(input, inputOffset, temp, bufferLength,
                    inputLength);
            processEcb(temp, 0, encryptableLength, output, outputOffset);
            // The leftover never exceeds two blocks, so it fits in buffer.
            bufferLength += inputLength - encryptableLength;
            System.arraycopy(temp, encryptableLength, buffer, 0,
                    bufferLength);
        } else {
            // No whole block can be released, so everything is kept; the loop guarantees the total
            // fits the two-block buffer.
            System.arraycopy(input, inputOffset, buffer, bufferLength,
                    inputLength);
            bufferLength += inputLength;
        }
        return encryptableLength;
    }

    // feedbackSize is accepted but not used.
    public BlockCipherMode2(byte[] iv, int blockSize, int feedbackSize, int mode,
                            int padding, int feedbackIncrement) {
        this.blockSize = blockSize;
        // The last argument, not feedbackSize, becomes feedbackBits.
        this.feedbackBits = feedbackIncrement;
        this.mode = mode;
        this.padding = padding;
        if (iv != null) {
            // Cloned so later changes to the caller's array do not alter this state.
            this.iv = iv.clone();
        }
        block = new byte[this.blockSize];
        // Two blocks, matching the most processBuffered ever keeps.
        buffer = new byte[this.blockSize * 2];
        bufferLength = 0;
        position = 0;
    }

    @Override
    public int process(byte[] input, int inputOffset, int inputLength,
                       byte[] output, int outputOffset) {
        try {
            if (inputOffset + inputLength > input.length) {
                throw new Exception(
                        ThreeDsUtils.decode("", 0, 64, 0));
            }
            if (outputOffset + inputLength > output.length) {
                throw new Exception(
                        ThreeDsUtils.decode("", 64, 65, 119));
            }
            if (bypass) {
                processBypass(input, inputOffset, inputLength, output, outputOffset);
                return inputLength;
            } else {
                int dataLength = inputLength;
                // Modes 3 and 4, and mode 6 with padding 1, pass any length; others drop the
                // trailing partial block, e.g. 40 bytes with blockSize 16 become 32.
                if ((mode != 4) && (mode != 3)
                        && !((mode == 6) && (padding == 1))) {
                    dataLength = (dataLength / blockSize) * blockSize;
                }
                return processBlocks(input, inputOffset, dataLength, output,
                        outputOffset);
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, escapes as-is even though process declares no
            // exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
