/*
 * Runs a chunked stream transform over the engine's many public state fields. pump opens the
 * streams, reads input in fixed-size chunks and passes each chunk through transform. When
 * isEncoded holds, it also applies a ThreeDsUtils block call keyed by keyId, then writes the
 * result and reports progress. It ends with a flushing transform call, and closeStreams always
 * runs. blockLength picks a length from mode, mode2 and isStreaming.
 */
package nts;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CipherEngine extends CipherConfig {

    public ByteBuilder decryptInput = new ByteBuilder();

    public ByteBuilder buffer2 = new ByteBuilder();

    public java.lang.String password = "";

    public ByteBuilder tempBuffer = new ByteBuilder();

    public ByteBuilder headerBuffer = new ByteBuilder();

    public ByteBuilder buffer = new ByteBuilder();

    public ByteBuilder dictBuffer = new ByteBuilder();

    public ByteBuilder outputPath = new ByteBuilder();

    public ByteBuilder checksumBuffer = new ByteBuilder();

    public java.io.InputStream input2 = null;

    public java.io.OutputStream output = null;

    public TextBuffer literalTree = new TextBuffer();

    public TextBuffer distanceTree = new TextBuffer();

    public int level = 0;

    public ByteBuilder scratchA = new ByteBuilder();

    public ByteBuilder ivBuffer = new ByteBuilder();

    public ByteBuilder scratchC = new ByteBuilder();

    public ByteBuilder scratchD = new ByteBuilder();

    public ByteBuilder scratchE = new ByteBuilder();

    public ErrorListener progressListener = null;

    public boolean closeInput = false;

    public boolean closeOutput = false;

    public ByteBuilder input = new ByteBuilder();

    public ByteBuilder pendingIn = new ByteBuilder();

    public int mode;

    public boolean headerRead;

    public boolean eof;

    public boolean hasChecksum;

    public boolean active;

    public boolean encrypting;

    public boolean flushed;

    public int bitsLeft;

    public int bitOffset;

    public int blockSize;

    public int subtype;

    public int codeLength;

    public long totalBytes;

    public CipherWrapper cipherHolder;

    public int counter;

    public long inputLength;

    public long bytesProcessed;

    public int tagBits;

    public int keyId;

    public int algorithm;

    public long position;

    public int extraA;

    public int extraB;

    public int extraC;

    public int mode2;

    public int extraD;

    /**
     * Non-streaming mode 11 returns the configured blockSize. Mode 12 returns 8 when mode2 is 0
     * and 24 when mode2 is 1. Streaming returns 12 whatever the argument.
     */
    public int blockLength(int length) {
        if (!isStreaming()) {
            if (mode == 11) {
                return blockSize;
            } else if (mode == 12) {
                if (mode2 == 0) {
                    return 8;
                }
                if (mode2 == 1) {
                    return 24;
                }
            }
            // Other modes, and mode 12 with any other mode2, fall through here. Integer division
            // drops the remainder, so 256 gives 32 and 70 gives 8.
            return length / 8;
        }
        // Streaming mode always uses a fixed length
        return 12;
    }

    public final void pump(boolean forCompression) {
        // 262144 bytes is 256 KiB, allocated fresh on each call and reused for every read.
        byte[] chunk = new byte[262144];
        // Streams must be opened before the first read; the finally block closes them even when an
        // exception escapes.
        this.openStreams();
        try {
            int read;
            do {
                read = input2.read(chunk);
                if (read > 0) {
                    byte[] output;
                    // The order depends on direction. With forCompression, transform runs first
                    // and decryptBlock is applied to its output. Otherwise encryptBlock runs first
                    // on only the read bytes and transform gets its result.
                    if (this.isEncoded()) {
                        if (forCompression) { 
                            output = transform(forCompression, chunk, read, false);
                            byte[] decoded = ThreeDsUtils.decryptBlock(keyId, output, 0, output.length);
                            this.output.write(decoded, 0, decoded.length);
                        } else {
                            byte[] encoded = ThreeDsUtils.encryptBlock(keyId, chunk, 0, read);
                            output = transform(forCompression, encoded, encoded.length, false);
                            this.output.write(output);
                        }
                    } else {
                        output = transform(forCompression, chunk, read, false);
                        this.output.write(output);
                    }
                }
                if (read > 0) {
                    // Progress uses long arithmetic so bytesProcessed*100 does not overflow; 50 of
                    // 200 bytes gives 25. An unknown inputLength of 0 reports -1, and results are
                    // capped at 100.
                    bytesProcessed += read;
                    int percent = inputLength > 0 ? (int)((bytesProcessed * 100L) / inputLength) : -1;
                    if (percent > 100) { percent = 100; }
                    if (progressListener != null) { progressListener.onProgress(bytesProcessed, percent); }
                }
            } while (read > 0);

            // After the loop read is always at most 0, so when not forCompression this throws code
            // 112 unless counter is 3 or mode is 6.
            if (read <= 0 && !forCompression && counter != 3 && mode != 6) {
                throw new CodedException2(null, 112, ThreeDsUtils.formatMessage("", 1440, 22, 36));
            }
            // An empty input with the final flag set lets transform emit any buffered tail. In the
            // encoded compression direction that tail also passes through decryptBlock.
            byte[] finalBytes = transform(forCompression, CipherConfig.EMPTY_BYTES, 0, true);
            if (isEncoded() && forCompression) { finalBytes = ThreeDsUtils.decryptBlock(keyId, finalBytes, 0, finalBytes.length); }
            this.output.write(finalBytes, 0, finalBytes.length);
        } catch (IOException e) {
            // I/O failures are rethrown as code 104, with the cause's message appended.
            throw new CodedException2(null, 104, ThreeDsUtils.formatMessage("", 1462, 31, 3) + CodedException2.messageOf(e));
        } finally {
            this.closeStreams();
        }
    }
}
