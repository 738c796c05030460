/*
 * Gathers incoming bytes per host:port key in a ByteBuffer2 and, once a full length-prefixed
 * record has arrived, passes its body to the Reporter2 with host and port and then removes the
 * record from the buffer. Warnings go to the LogListener if one was given; the other overridden
 * event hooks do nothing.
 */
package app.text;

import java.util.Hashtable;

public class SslSession extends SslConnection {

	public Reporter2 callbacks = null;

	public LogListener listener8 = null;

	public Hashtable sessionBuffers = new Hashtable();

	public boolean closing2 = false;

	@Override
	public void accumulate(byte[] data, boolean sslStatus) {

		String host = this.host;
		int port = this.port;
		String key = host + ":" + port;
		ByteBuffer2 buffer;

		if (sessionBuffers.containsKey(key) == false) {
			buffer = new ByteBuffer2(256);
			sessionBuffers.put(key, buffer);
		}
		else {
			buffer = (ByteBuffer2) (sessionBuffers.get(key));
		}

		buffer.fill(data);

		// ByteCodec.readLength reads the record length from the first 4 buffered bytes.
		int moduleLength = ByteCodec.readLength(buffer.getBytes(), 0, 4,
				false);

		// A body length of 10 needs 14 buffered bytes. Only one record is reported per call, and a
		// later complete record waits for the next call.
		if (buffer.count >= moduleLength + 4) {
			// do callback
			byte[] text = buffer.subArray(4, moduleLength + 4);
			// callbacks must be non-null here, or the report call throws NullPointerException.
			callbacks.report(text, host, port);
			buffer.remove(0, moduleLength + 4);
		}
	}

	@Override
	public void logWarning(int value, String message) {
		if (listener8 != null) {
			listener8.logWarning(value, message);
		}
	}

	public SslSession(Object listener, Object callback, Reporter2 reporter) {

		super(null, callback);

		callbacks = reporter;

		if (listener instanceof LogListener) {
			listener8 = (LogListener) listener;
		}
	}

	@Override
	public void fireSSLServerAuthentication(byte[] b, String text1, String text2,
			String text3, boolean[] booleans) {
	}

	@Override
	public void fireSSLStatus(String text) {
	}

	@Override
	public void notifyEvent(int value, String message) {
	}

	@Override
	public void notifyStatus(int value, String message) {
	}

	@Override
	public void flush() {
	}

	public final void writeHandshake(boolean successRcvd) {
		setLimit(60);
		setRunning(successRcvd);
		setLimit(callbacks.limit);
	}
}
