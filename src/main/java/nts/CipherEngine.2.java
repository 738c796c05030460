/*
 * Streams bytes through a cipher in chunks, encrypting when append is true and decrypting
 * otherwise. Input that has not yet been processed waits in buffer4 between calls, and each call's
 * output is gathered in buffer3. The running field carries state across calls: 0 is idle, 1 is
 * collecting a header while decrypting, and 2 or 3 is mid-stream for encryption or decryption.
 * When header is set and the call decrypts, the first blockLength bytes are held in decryptInput
 * before any payload reaches the cipher. A call with end set finishes the cipher and puts running
 * back to 0.
 */
package nts;

public class CipherEngine extends BaseCodec {

    public ByteBuilder decryptInput = new ByteBuilder();
    public ByteBuilder buffer2 = new ByteBuilder();
    public TextBuffer buffer3 = new TextBuffer();
    public TextBuffer buffer4 = new TextBuffer();

    public ByteBuilder ivBuffer = new ByteBuilder();

    public int mode;

    public boolean header;

    public boolean eof;
    public int codeLen;
    public Coder coder1;
    public int running;
    public int tagBits;
    public int algorithm;
    public int fileType;


    /**
     * offset is the number of bytes of b to consume, not a start index. The method returns only
     * the bytes produced by this call.
     */
    public final byte[] process(boolean append, byte[] b, int offset, boolean end) {
        byte[] result = b;
        // Tag length in bytes, so a tagBits of 128 gives 16.
        int byteTagBits = tagBits / 8;
        boolean terminalMode = isTerminalMode();
        // A non-empty status message selects the tagged cipher calls, encrypt and open, instead of
        // seal and decrypt.
        int tagged = getStatusMessage().length() > 0 ? 1 : 0;
        buffer3.reset();
        if (running == 2 || running == 3) {
            // State 2 means encrypting and 3 means decrypting, so a call in the other direction
            // restarts the stream.
            if ((running == 2) != append) {
                running = 0;
            }
        }
        // A header still being collected for decryption is dropped when the caller switches to
        // encrypting.
        if (!append && running == 1) {
            running = 0;
        }
        int blockSize = currentMode() / 8;
        if (algorithm == 9) {
            blockSize = codeLen;
        }
        int blockLength = blockLength(currentMode());
        if (running == 0 || running == 1) {
            if (header && !append) {
                if (running == 0) {
                    decryptInput.reset();
                    running = 1;
                }
                // Collect the header bytes before any payload is processed
                int limit = 0;
                // Header bytes are taken from the front of b until blockLength bytes are held or
                // the input runs out, so filling the header can take several calls.
                while (decryptInput.buffer.length() < blockLength) {
                    if (limit >= offset) {
                        break;
                    }
                    decryptInput.appendByte(b[limit]);
                    limit++;
                }
                // Returning empty while still in state 1 lets the next call keep filling the
                // header.
                if (decryptInput.buffer.length() < blockLength) {
                    return BaseCodec.EMPTY_BYTES;
                }
                // Only the bytes after the header go on as payload, and offset shrinks to their
                // count.
                int len2 = offset - limit;
                offset = len2;
                result = new byte[len2];
                System.arraycopy(b, limit, result, 0, len2);
            }
            prepare(append);
            buffer4.reset();
            // When encrypting, buffer2's bytes are placed first in the output so they come before
            // the ciphertext.
            if (header && append) {
                TextBuffer helper2 = buffer3;
                byte[] bytes = buffer2.toBytes();
                int length = buffer2.buffer.length();
                if (length >= 0) {
                    helper2.buffer.set(bytes, 0, length);
                }
            }
            running = append ? 2 : 3;
        }
        buffer4.append(result, offset);
        if (tagged != 0 && !append && eof) {
            // At eof in tagged decryption, the tag bytes and one more block are held back. For
            // example, 50 buffered bytes with a 16-byte tag and 16-byte blocks give (50 - 16) / 16
            // = 2, so 16 bytes are processed.
            int tagBits4 = (buffer4.buffer.count - byteTagBits) / blockSize;
            blockSize = (tagBits4 - 1) * blockSize;
        } else if (terminalMode || algorithm == 8 && fileType == 2) {
            blockSize = buffer4.buffer.count;
        } else {
            // All but the last whole block are processed. For example, 40 buffered bytes in
            // 16-byte blocks give 2 blocks, so 16 bytes are processed and 24 are kept.
            int blockCount = buffer4.buffer.count / blockSize;
            blockSize = (blockCount - 1) * blockSize;
        }
        if (blockSize > 0) {
            byte[] byteArray;
            try {
                if (tagged != 0) {
                    byteArray = append
                            ? ((CipherImpl) coder1.cipher).encrypt(buffer4.buffer.toByteArray(), 0, blockSize, false)
                            : ((CipherImpl) coder1.cipher).open(buffer4.buffer.toByteArray(), 0, blockSize, false);
                } else {
                    byteArray = append
                            ? ((CipherImpl) coder1.cipher).seal(buffer4.buffer.toByteArray(), 0, blockSize, false)
                            : ((CipherImpl) coder1.cipher).decrypt(buffer4.buffer.toByteArray(), 0, blockSize, false);
                }
            } catch (Exception e) {
                throw new ChannelException(null, 105, ChannelException.messageOf(e));
            }
            buffer3.append(byteArray, byteArray.length);
            ByteBuffer2 pending = buffer4.buffer;
            int count = pending.count;
            // Processed bytes are cut off the front of the buffer and the rest stays for the next
            // call.
            pending.setCapacity(pending.subArray(blockSize > count ? count : blockSize, count));
        }
        if (end) {
            if (tagged != 0 && !append) {
                if (eof) {
                    // Fewer buffered bytes than the tag length means the tag cannot be present.
                    if (buffer4.buffer.count < byteTagBits) {
                        throw new ChannelException(null, 128, StringDecoder2.decodeText("", 1377, 17, 27));
                    }
                } else if (ivBuffer.buffer.length() > 0) {
                    if (mode == 11 && isReady()) {
                        String ivValue = ivBuffer.buffer.toString();
                        String codecName = ByteCodec.NAME;
                        buffer4.append(ByteCodec.encode(8, ivValue.getBytes()));
                    } else {
                        buffer4.append(ivBuffer.buffer.toString());
                    }
                } else if (tagBits > 0) {
                    throw new ChannelException(null, 126, StringDecoder2.decodeText("", 1394, 26, 42));
                }
            }
            ByteBuffer2 helper3 = buffer4.buffer;
            int remaining = helper3.count;
            byte[] byteArray2;
            try {
                if (tagged != 0) {
                    byteArray2 = append
                            ? ((CipherImpl) coder1.cipher).encrypt(helper3.toByteArray(), 0, remaining, true)
                            : ((CipherImpl) coder1.cipher).open(helper3.toByteArray(), 0, remaining, true);
                } else {
                    byteArray2 = append
                            ? ((CipherImpl) coder1.cipher).seal(helper3.toByteArray(), 0, remaining, true)
                            : ((CipherImpl) coder1.cipher).decrypt(helper3.toByteArray(), 0, remaining, true);
                }
            } catch (Exception e2) {
                int errorCode = ChannelException.codeOrDefault(e2);
                // Code 2001 is reported as code 128 with its own message, and any other code is
                // rethrown as it is.
                if (errorCode == 2001) {
                    throw new ChannelException(null, 128, StringDecoder2.decodeText("", 1420, 20, 72));
                }
                throw new ChannelException(null, errorCode, ChannelException.messageOf(e2));
            }
            if (tagged != 0 && append) {
                // The trailing tag bytes are kept in ivBuffer
                ivBuffer.reset();
                byte[] ivValue2 = new byte[byteTagBits];
                // The last byteTagBits bytes of the final output are kept as the tag.
                System.arraycopy(byteArray2, byteArray2.length - byteTagBits, ivValue2, 0, byteTagBits);
                if (mode == 11 && isReady()) {
                    StringDecoder2.decodeTo(ivValue2, byteTagBits, ivBuffer);
                } else {
                    ivBuffer.setBytes(ivValue2);
                }
                // Without eof the tag is cut from the output and kept only in ivBuffer.
                if (!eof) {
                    byte[] ivValue3 = new byte[byteArray2.length - byteTagBits];
                    System.arraycopy(byteArray2, 0, ivValue3, 0, byteArray2.length - byteTagBits);
                    byteArray2 = ivValue3;
                }
            }
            buffer3.append(byteArray2);
            // Resetting to idle makes the next call start a fresh stream.
            running = 0;
        }
        return buffer3.buffer.toByteArray();
    }

}
