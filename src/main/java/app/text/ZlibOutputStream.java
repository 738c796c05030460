/*
 * Compressing stream framed as zlib: writeHeader emits a fixed two-byte header to the sink, write
 * keeps an Adler-32 checksum over the uncompressed input, and finish appends that checksum.
 */
package app.text;

import java.io.IOException;
import java.io.OutputStream;

public class ZlibOutputStream extends CompressOutputStream {
    public static byte[] ZLIB_HEADER = {120, -100};
    public Adler32Checksum checksum = new Adler32Checksum();

    public ZlibOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        super.write(b, off, len);
        // The checksum is updated with the bytes the caller passed in, not the compressed output,
        // after super has handled them.
        this.checksum.update(b, off, len);
    }

    @Override
    public void writeHeader() throws IOException {
        this.sink.write(ZLIB_HEADER, 0, 2);
    }

    @Override
    public void finish() throws IOException {
        byte[] checksumBytes = this.checksum.getDigestBytes();
        this.sink.write(checksumBytes, 0, checksumBytes.length);
    }
}
