package nts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CipherEngine extends BaseCodec {

	// Receives the bytes of an in-memory output stream when that stream is closed.
	public ByteBuilder buffer = new ByteBuilder();

	// Optional input and output streams, and whether closeStreams() should close each of them.
	public InputStream input2 = null;
	public OutputStream output = null;
	public boolean closeInput = false;
	public boolean closeOutput = false;

	// State values checked by isComplete().
	public int mode, algorithm;

	public final boolean isComplete() {
		return algorithm == 9 && mode == 0;
	}

	public final void closeStreams() {
		try {
			if (closeInput && input2 != null) {
				input2.close();
				input2 = null;
			}
			if (closeOutput && output != null) {
				if (output instanceof ByteArrayOutputStream) {
					buffer.setBytes(((ByteArrayOutputStream) output).toByteArray());
				}
				output.close();
				output = null;
			}
		} catch (IOException e) {
			throw new ChannelException(null, 304, StringCodec.decode("", 873, 19, 56));
		}
	}

}
