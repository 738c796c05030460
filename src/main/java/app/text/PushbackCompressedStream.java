package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Decoding input stream that reads its source through a
 * {@link PushbackInputStream}.
 */
public class PushbackCompressedStream extends DecodingInputStream {

	/**
	 * Returns the source itself if it already is a pushback stream,
	 * otherwise wraps it in one with the given buffer size.
	 *
	 * @param source  stream to wrap
	 * @param depth  pushback buffer size
	 */
	public static PushbackInputStream wrap(InputStream source, int depth) {
		return (source instanceof PushbackInputStream) ? (PushbackInputStream)source :
			new PushbackInputStream(source, depth);
	}

	/**
	 * @param source  stream to decode
	 */
	public PushbackCompressedStream(InputStream source) {
		super(wrap(source, 4096), new Inflater2(), 4096);
		setNonBlocking(true);
	}

	@Override
	public void fillBuffer() {
		byte[] header = readBytes(8);
		decodeInt(header, 0, 4);
		decodeInt(header, 4, 4);
		throw null;
	}

	@Override
	public void close() throws IOException {
		if (closed) {
			return;
		}
		if (closeSource) {
			source.close();
		}
		closed = true;
	}
}
