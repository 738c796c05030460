/*
 * Sends bytes to an optional OutputStream and an optional ByteSink4 digest together, so both see
 * the same bytes in the same order. Single bytes collect in a 1000-byte buffer. Array writes and
 * flush first drain that buffer and then pass their data straight through.
 */
package app.text;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

public class DigestOutputStream {
    /**
     * Holds single-byte writes; count is how many of its bytes are filled.
     */
    public byte[] buffer = new byte[1000];
    public int count = 0;
    public boolean closed = false;
    public ByteSink4 digest;
    public OutputStream stream;

    public DigestOutputStream(OutputStream stream, ByteSink4 digest) {
        new Vector();
        new Vector();
        this.stream = stream;
        this.digest = digest;
    }

    public void write(int b) throws IOException {
        // The buffer is drained only when a byte arrives while it is already full. After 1000
        // calls all 1000 bytes are still held; the 1001st call sends them out and then stores its
        // own byte at index 0.
        if (this.count == this.buffer.length) {
            if (this.stream != null) {
                this.stream.write(this.buffer, 0, this.buffer.length);
            }
            if (this.digest != null) {
                this.digest.update(this.buffer, 0, this.buffer.length);
            }
            this.count = 0;
        }
        byte[] bytes = this.buffer;
        int position = this.count;
        this.count = position + 1;
        bytes[position] = (byte) b;
    }

    public void write(byte[] b, int offset, int len) throws IOException {
        // Buffered bytes are sent first so they stay ahead of b. With len 0, b is never read,
        // which flush relies on when it passes null.
        if (this.count != 0) {
            if (this.stream != null) {
                this.stream.write(this.buffer, 0, this.count);
            }
            if (this.digest != null) {
                this.digest.update(this.buffer, 0, this.count);
            }
            this.count = 0;
        }
        if (len != 0) {
            if (this.stream != null) {
                this.stream.write(b, offset, len);
            }
            if (this.digest != null) {
                this.digest.update(b, offset, len);
            }
        }
    }

    /**
     * Drains the buffer through write(null, 0, 0) and then flushes the stream; the digest gets no
     * separate flush.
     */
    public void flush() throws IOException {
        write((byte[]) null, 0, 0);
        if (this.stream != null) {
            this.stream.flush();
        }
    }
}
