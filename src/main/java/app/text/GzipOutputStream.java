/*
 * Writes the gzip format. Compressed data passes through the superclass to a DeflateReader over a
 * DigestOutputStream, while write also keeps a CRC-32 and a byte count of the uncompressed input.
 * writeHeader emits the magic bytes, method, flags, modification time and the optional
 * zero-terminated name and comment; writeTrailer appends the CRC and the size.
 */
package app.text;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * Gzip implementation of output stream
 */
public class GzipOutputStream extends CompressOutputStream {

	public static byte [] GZIP_MAGIC = {
		(byte) 31, (byte) 0x8B	
	};
	
	public long modificationTime = 0L; // seconds
	public String comment = "", fileName = "", 
			encoding = "";
	
	public Crc32 crc = new Crc32();
	public long size;
	
	public GzipOutputStream(OutputStream target, String encoding,
							ByteSink4 s) {
		// create digest output stream with the given target
		sink = new DigestOutputStream(target, null);
		deflater = new DeflateReader(sink);
		headerWritten = false;
		size = 0L; 
		this.encoding = encoding;
	}
	
	@Override
	public void write(byte [] data, int from, int len) 
						throws IOException {
		super.write(data, from, len);
		// The CRC and size cover the uncompressed bytes the caller passed in, as the gzip trailer
		// requires.
		crc.update(data, from, len);
		size += len;
	}

	@Override
	public void writeHeader() throws IOException{
		sink.write(GZIP_MAGIC, 0, 2);
		sink.write(8); // method (deflate)
		int flags = 0;
		if(this.comment.length() > 0)
			flags |= 16; // bit 4 for comment
		if(fileName.length() > 0)
			flags |= 8; // bit 3 if file name is supplied
		sink.write(flags); // flags
		// Zero means unset, so the current time in seconds is used instead.
		if(modificationTime == 0L)
			modificationTime = (new Date()).getTime() / 1000L; // all seconds
		writeInt((int) modificationTime);
		sink.write(0); // extra flags
		sink.write(0xFF); // operating system (unknown)

		// The name is written before the comment, matching flag bits 3 and 4 and the gzip field
		// order.
		if(fileName.length() > 0) {
			byte []dat;
			if(ByteCodec.isUtf8(encoding))
				dat = fileName.getBytes(); 
			else
				dat = ByteCodec.encode(fileName, encoding);
			
			sink.write(dat, 0, dat.length);
			sink.write(0);
		}
		if(comment.length() > 0) {
			byte []dat;
			
			if(ByteCodec.isUtf8(encoding))
				dat = comment.getBytes();
			else
				dat = ByteCodec.encode(comment, encoding);
			
			sink.write(dat, 0, dat.length);
			sink.write(0);
		}
	}

	@Override
	public void writeTrailer() throws IOException{
		writeInt((int) (long) crc.value);
		// Only the low 32 bits of size are kept, so a size of 4 GiB or more wraps around.
		writeInt((int) size);
	}

}
