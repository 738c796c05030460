/*
 * Runs one connection's open, write and error paths, with helper threads, and signals the
 * inherited lock when state2 or stage changes. setOpen sets state2 to s_marking, reuses or starts
 * a ConnectThread, stops any writer and, unless closed7 is set, waits through the owner until
 * state2 changes. writeLoop calls writeBlock and resumes after each code 135 partial transfer
 * until the write ends or is aborted. finishRead resets state2 and passes the error to the owner
 * or closes.
 */
package app.text;

import java.net.Socket;

public class SocketConnection extends BaseCodec implements ByteSink3
{
	protected static final int s_init = 0;
	protected static final int s_marking = 1;
	protected static final int s_reading = 2;
	protected static final int s_writing = 3;
	protected static final int s_aborting = 4;

	/**
	 * state2 holds the connection state and stage the current write pass; both take the s_
	 * constants.
	 */
	public int state2 = s_init;
	public int stage = s_init;
	public int closed7 = 0;

	public ConnectThread reader = null;
	public WriterThread writer = null;
	public SocketConnector config = null;
	public byte[] buffer = BaseCodec.EMPTY_BYTES;
	public Socket socket;

	public SslConnection owner;
	public boolean aborted = false;
	public int bytesDone = 0;
	public ReaderThread inputThread = null;

	public void writeBlock(final byte[] data, final int offset, final int length, final int dir)
	{
		// Writing is allowed only while state2 is s_reading; otherwise it throws with code 1117.
		if (state2 != s_reading) {
			throw new ChannelException(null, 1117, StringDecoder2.decode("", 53, 38, 107));
		}
		this.owner.sendData(0, data, offset, length);
		try {
			WriterThread.writeRange(this.writer, data, offset, length);
		}
		finally {
			// lastCount is read in finally, so a failed write still reports how many bytes got
			// through.
			final int l = this.writer.lastCount;
			this.owner.flushPending();
			// dir 1 skips the callback, dir 2 passes a copy of the l bytes written, and any other
			// value passes the empty array.
			if (dir != 1) {
				byte[] copy = BaseCodec.EMPTY_BYTES;
				if (dir == 2) {
					copy = new byte[l];
					System.arraycopy(data, offset, copy, 0, l);
				}
				this.owner.onBytesRead(l, copy);
			}
			this.lock.notifyAll();
		}
	}

	public void setOpen(final boolean open, final boolean waitForAck) {
		// An active write pass is switched to s_aborting; with waitForAck this waits until
		// writeLoop's finally resets stage to s_init.
		if (this.stage == s_writing || this.stage == s_reading) {
			this.stage = s_aborting;
			while (this.stage == s_aborting && waitForAck) {
				try {
					this.lock.wait();
				}
				catch (InterruptedException ex) {}
			}
		}
		// closed7 is 1 when not waiting, which skips the final wait below and makes finishRead
		// close instead of reporting.
		this.closed7 = (waitForAck ? 0 : 1);
		int oldState = this.state2;
		if (open) {
			this.state2 = s_marking;
			this.stage = s_init;
			// A reader that fails supports is given status 5 and dropped, so a new one is started.
			if (this.reader != null && !ConnectThread.supports(this.reader)) {
				this.reader.status = 5;
				this.reader = null;
			}
			if (this.reader == null) {
				this.reader = new ConnectThread((this.owner != null && this.owner.enabled));
				this.reader.connectStatus = this.config;
				this.reader.start();
			}
			if (this.writer != null) {
				this.writer.running = false;
				WriterThread.abort(this.writer);
			}
			this.reader.socket = this.socket;
			this.reader.status = 1;
			this.lock.notifyAll();
		}
		else if (oldState != s_init) {
			this.close4();
		}
		else {
			return;
		}
		if (this.closed7 == 0) {
			// Blocks until another thread, such as finishRead, changes state2; on failure it
			// closes and rethrows.
			while (oldState == this.state2) {
				try {
					this.owner.waitForData();
				}
				catch (ChannelException ue) {
					this.close4();
					throw ue;
				}
			}
		}
	}

	@Override public void flush() {
		if (this.inputThread != null) {
			this.inputThread.aborted = true;
		}
	}

	public void writeLoop(final byte[] data, final int offset, final int length, final int dir)
	{
		int avail = 0;
		int xfer = offset;
		int left = length;
		int totalLen = 0;

		this.bytesDone = 0;
		this.aborted = false;
		this.stage = s_writing;
		try {
			while (true) {
				int st = this.stage;
				if (st == s_writing) {
					try {
						this.writeBlock(data, xfer, left, dir);
						totalLen += this.writer.lastCount;
						break;
					}
					catch (ChannelException rt) {
						if (rt.code != 135) {
							throw rt;
						}
						// 135: partial transfer, resume after the bytes already written
						avail = this.writer.lastCount;
						// With length 100 and lastCount 40, the retry starts at offset+40 with 60
						// bytes left and totalLen 40.
						xfer += avail;
						left -= avail;
						totalLen += avail;
						// While stage is s_reading neither branch runs, so the loop only waits
						// until stage returns to s_writing or becomes s_aborting.
						this.stage = s_reading;
					}
				}
				else if (st == s_aborting) {
					break;
				}
				this.owner.waitForData();
			}
		}
		finally {
			this.stage = s_init;
			// bytesDone stays 0 from the start of the call when an abort was flagged.
			if (!this.aborted) {
				this.bytesDone = totalLen;
			}
		}
	}

	public void setInputData(final byte[] bytes) {
		synchronized (this.lock) {
			this.buffer = ByteCodec.encode(bytes);
			// A reader in the s_reading state is released to pick up the new buffer.
			if (this.state2 == s_reading) {
				ConnectThread.setWaiting(this.reader, false);
				this.lock.notifyAll();
			}
		}
	}

	public static void finishRead(final SocketConnection conn, final ChannelException exc) {
		conn.state2 = s_init;
		if (conn.closed7 == 0) {
			conn.owner.handleError(exc);
			conn.lock.notifyAll();
		}
		else {
			conn.closeWithError(exc);
		}
	}
}
