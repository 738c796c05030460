/*
 * Deflate-compresses written bytes through a DeflateReader into an OutputSink that wraps the
 * destination stream. write splits input into chunks and steps the deflater until each chunk is
 * consumed and no bits are buffered. writeHeader runs before the first data, and writeTrailer runs
 * after the compressed data on close. flush sets output offset 3 and steps until it drains, then
 * pads leftover bits with an empty stored block. close sets offset 1 and steps until the offset
 * reaches 2. After close, write and flush throw IOException, while close returns at once.
 */
package app.text;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that deflate-compresses data and writes it to a
 * destination output stream.
 */
public class CompressOutputStream extends OutputStream
{
	public boolean headerWritten;
	public OutputSink sink;
	public DeflateReader deflater;
	public boolean closed;

	/**
	 * Leaves sink and deflater null, so both must be assigned before any write, flush or close.
	 */
	public CompressOutputStream()
	{
		this.headerWritten = false;
		this.sink = null;
		this.deflater = null;
		this.closed = false;
	}

	public CompressOutputStream(OutputStream dest)
	{
		this.deflater = null;
		this.sink = null;
		this.headerWritten = false;
		this.closed = true;

		this.sink = new OutputSink(dest, null);
		this.deflater = new DeflateReader(sink);
		this.headerWritten = false;
		this.closed = false;
	}

	/**
	 * Writes a 32-bit value in little-endian byte order.
	 */
	public void writeInt(int i) throws IOException
	{
		// Bytes go straight to the deflater's sink, lowest first, uncompressed: 0x12345678 is
		// written as 78 56 34 12.
		deflater.sink.writeByte((byte)(i));
		deflater.sink.writeByte((byte)(i >> 8));
		deflater.sink.writeByte((byte)(i >> 16));
		deflater.sink.writeByte((byte)(i >> 24));		
	}

	@Override
	public void flush() throws IOException
	{
		if(closed) throw new IOException(StringCodec.decode("", 59, 33, 105));
		deflater.source.outputOffset = 3;

		// Steps until the deflater reports output offset 0 with nothing buffered; a step returning
		// zero or less while work remains counts as no progress and raises code 199.
		while(deflater.source.outputOffset != 0 || !deflater.source.parameters.isEmpty()) {
			if(deflater.step() <= 0 && (deflater.source.outputOffset != 0 || !deflater.source.parameters.isEmpty())) {
				throw new ErrorCodeException(null, 199, StringCodec.decode("", 24, 28, 36));
			}
		}

		if(deflater.source.parameters.bitCount > 0) {
			// pad pending bits with an empty stored block
			deflater.source.parameters.writeBits(0, 3);
			// A stored block carries its length and that length's one's complement after byte
			// alignment, here 0 and 65535, which leaves the bit writer on a byte boundary so
			// everything can be drained.
			deflater.source.parameters.alignToByte();
			deflater.source.parameters.writeBits(0, 16);
			deflater.source.parameters.writeBits(65535, 16);
		}

		// Moves the buffered bytes into deflater.buffer, up to its length, and writes the n bytes
		// returned before both sinks are flushed.
		int n = deflater.source.parameters.drain(deflater.buffer, 0, deflater.buffer.length);
		if(n > 0) deflater.sink.write(deflater.buffer, 0, n);
		deflater.sink.flush();
		sink.flush();
	}

	@Override
	public void write(byte[] data) throws IOException
	{
		write(data, 0, data.length);
	}

	@Override
	public void write(int value) throws IOException
	{
		byte[] data = new byte[1];
		data[0] = (byte)value;
		// Each call allocates a one-byte array, and only the low 8 bits of value are kept.
		write(data, 0, data.length);
	}

	@Override
	public void write(byte[] src, int srcOffset, int srcLength) throws IOException
	{
		if(closed) throw new IOException(StringCodec.decode("", 0, 33, 94));
		// Rejects a negative offset or a range past the array end; a negative srcLength passes
		// this check, but the chunk loop then does nothing.
		if(srcOffset < 0 || srcOffset + srcLength > src.length) throw new ArrayIndexOutOfBoundsException(StringCodec.decode("", 33, 26, 120));

		// The header is written lazily, so a stream that never receives data writes it only at
		// close.
		if(!headerWritten)
		{
			writeHeader();
			headerWritten = true;
		}

		// feed the input in chunks of at most 1000 bytes
		while(srcLength > 0)
		{
			// For 2500 bytes the chunks are 1000, 1000 and 500.
			int chunk = 1000;
			if(srcLength < 1000) chunk = srcLength;

			// The deflater reads the caller's array in place between inputOffset and inputEnd, so
			// each chunk is fully consumed before the loop moves on.
			deflater.source.input = src;
			deflater.source.inputOffset = srcOffset;
			srcOffset += chunk;
			deflater.source.inputEnd = srcOffset;

			// Loops until the chunk is consumed and no bits are buffered; a step that makes no
			// progress while work remains raises IOException.
			while(deflater.source.inputOffset != deflater.source.inputEnd || !deflater.source.parameters.isEmpty()) {
				if(deflater.step() <= 0 && (deflater.source.inputOffset != deflater.source.inputEnd || !deflater.source.parameters.isEmpty())) {
					throw new IOException(StringCodec.decode("", 0, 24, 34));
				}
			}

			srcLength -= chunk;
		}
	}

	/**
	 * Called before the first data is written.
	 */
	public void writeHeader() throws IOException {}

	/**
	 * Called when the stream is closed, after the compressed data.
	 */
	public void writeTrailer() throws IOException {}

	@Override
	public void close() throws IOException
	{
		if(closed) return;

		if(!headerWritten)
		{
			writeHeader();
		}

		deflater.source.outputOffset = 1;

		// Ignores step's return value and keeps stepping until outputOffset becomes 2 with nothing
		// buffered.
		while(deflater.source.outputOffset != 2 || !deflater.source.parameters.isEmpty()) {
			deflater.step();
		}

		deflater.sink.flush();
		writeTrailer();
		this.sink.flush();

		// The sink first gets a zero-length null write; the destination is then closed only if the
		// sink holds a stream and closeStream is set.
		this.sink.write(null, 0, 0);
		if(this.sink.out != null && this.sink.closeStream) this.sink.out.close();
		this.closed = true;
	}
}
