/*
 * Decompresses a zlib stream. It checks and consumes the two-byte header, inflates the body
 * through the inherited decoding stream with a 4096-byte buffer, and feeds every decompressed
 * chunk into an Adler-32 checksum. When verifyChecksum is called, it compares that digest with the
 * four trailing bytes.
 */
package app.text;

import java.io.IOException;
import java.io.InputStream;

public class ZlibInputStream extends DecodingInputStream {

	public boolean headerRead = false;
	public Adler32Checksum checksum = new Adler32Checksum();

	public ZlibInputStream(InputStream source, boolean readHeader) throws IOException {
		super(source, new Inflater2(), 4096);

		if (readHeader) {
			readHeader();
		}
	}

	@Override
	public int read(byte[] bytes, int offset, int length) throws IOException {
		// Reads the header lazily when the constructor was told not to, so the inflater never sees
		// header bytes.
		if (! headerRead)
			readHeader();

		int bytesRead = super.read(bytes, offset, length);

		// The checksum covers decompressed output only; end of stream or zero-byte reads leave it
		// unchanged.
		if (bytesRead > 0) {
			checksum.update(bytes, offset, bytesRead);
		}

		return bytesRead;
	}

	@Override
	public void verifyChecksum() {
		// The four bytes after the compressed data must equal the Adler-32 digest of all
		// decompressed bytes.
		byte[] expectedBytes = readBytes(4);
		byte[] computedBytes = checksum.getDigestBytes();

		for (int i = 0; i < expectedBytes.length; i++) {
			if (expectedBytes[i] != computedBytes[i]) {
				throw new CodedException2(null, 127, StringDecoder2.decode("", 207, 35, 67));
			}
		}
	}

	public void readHeader() throws IOException {
		// Header bytes come straight from the source, bypassing the inflater.
		int CMF = source.read();
		if (CMF == -1) {
			throw new IOException(StringDecoder2.decode("", 0, 27, 112));
		}

		int FLG = source.read();
		if (FLG == -1) {
			throw new IOException(StringDecoder2.decode("", 27, 27, 33));
		}

		// some basic header validation
		if ((CMF & 0xF) != 8) // compression method is deflate?
			throw new IOException(StringDecoder2.decode("", 54, 67, 23));
		else if (CMF > 127) // max window size is 32K
			throw new IOException(StringDecoder2.decode("", 121, 29, 80));
		else if ((FLG & 0x20) == 32) // FDICT invalid for us
			throw new IOException(StringDecoder2.decode("", 150, 31, 16));
		else if ((256*CMF+FLG) % 31 != 0) // checksum: first shifts and then add FLG
			throw new IOException(StringDecoder2.decode("", 181, 26, 40));

		// Adds the two header bytes to the inherited byte count.
		bytesRead += 2;
		headerRead = true;
	}


}
