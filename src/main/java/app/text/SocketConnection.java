package app.text;

import java.net.Socket;
import java.util.Hashtable;

public class SocketConnection extends BaseCodec implements ByteSink3
{
	public int state2 = 0;

	public int writeState = 0;

	public int mode = 0;

	public ConnectThread reader = null;

	public WriterThread writerThread = null;

	public SocketConnector socketConnector = null;

	public String localAddress = "";

	public int localPort = 0;

	public String remoteAddress = "";

	public int remotePort = 0;

	public int maxSize = 1048576;

	public int maxWrites = 262144;

	public boolean closed = false;

	public byte[] buffer = BaseCodec.EMPTY_BYTES;

	public int numWrites = 2048;

	public int numErrors = 0;

	public boolean canWrite = true;

	public boolean canRead = true;

	public int lingerSeconds = 0;

	public boolean noDelay = false;

	public boolean keepAlive = false;

	public int receiveBufferSize = 0;

	public int sendBufferSize = 0;

	public int bytesRead = 0;

	public boolean writeFailed = false;

	public int errorCount = 0;

	public int peakBytesRead = 1;

	public long creationTime = 0L;

	public long lastActivity = 0L;

	public long stateVersion = 0L;

	public long bytesWritten = 0L;

	public SuiteFlags filter = null;

	public ReaderThread inputThread = null;

	public SocketListener listener = null;

	public boolean inFilterWrite = false;

	public boolean shutdown = false;

	public boolean connected = false;

	public int closedCause = 0;

	public Hashtable attributes = null;

	public ThreeDsRuntime connection;

	public Socket socket;

	public void setSuspended(boolean suspended)
	{
		// resuming is skipped while an input thread exists and is not active
		if ((suspended || this.inputThread == null) || (this.inputThread.active)) {
			ConnectThread readerThread = this.reader;
			synchronized (lock) {
				readerThread.stopped = suspended;
				if (readerThread.blocked) {
					// wait until the connect thread acknowledges the change
					readerThread.connected = false;
					while (!readerThread.connected && readerThread != Thread.currentThread()) {
						connection.pause();
					}
				}
			}
		}
	}

	public void write(byte[] src, int offset, int length)
	{
		synchronized (lock) {
			int writeState = this.writeState;
			if (writeState == 3 || writeState == 2 || writeState == 4) {
				writeFailed = true;
				throw new ChannelException(null, 135,
						ThreeDsUtils.decodeText("",
						31, 22, 84));
			}
			if (connection.writeMode == 0) {
				try {
					flushBuffer(false);
					SuiteFlags filter = this.filter;
					if (filter != null) {
						try {
							inFilterWrite = true;
							filter.write(src, offset, length, 1);
						} finally {
							inFilterWrite = false;
						}
					} else {
						writeBlock(src, offset, length, 1);
					}
				} finally {
					this.writeState = 1;
				}
			} else {
				SuiteFlags filter = this.filter;
				if (filter != null) {
					filter.write(src, offset, length, 1);
				} else {
					writeDirect(src, offset, length, 1);
				}
			}
		}
	}

	public void set(boolean canWrite)
	{
		synchronized (lock) {
			this.canWrite = canWrite;
			if (this.state2 == 2 && canWrite) {
				lock.notifyAll();
			}
		}
	}
}
