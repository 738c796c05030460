/*
 * Holds the state of one socket connection and the settings meant for its socket, with almost
 * every change made under the shared lock. Writes check writeState, then go through the optional
 * filter or a direct path chosen by connection.writeMode. Several setters refuse changes unless
 * state2 is 0 or 3, while level and val reach the live socket through reflection only when state2
 * is 2. finishRead and close4 end the connection: the first reports errors to the owner and resets
 * it, the second stops the reader and writer threads and drops the socket.
 */
package app.text;

import java.net.Socket;
import java.util.Hashtable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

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

	/**
	 * Sets the reader's stopped flag; if the reader is blocked, clears its connected flag and
	 * keeps calling connection.pause() until the reader sets it again. The loop is skipped when
	 * the caller is the reader itself, which could never acknowledge its own change and would wait
	 * forever.
	 */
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

	/**
	 * States 2, 3 and 4 reject the write with code 135 and set writeFailed. In writeMode 0,
	 * buffered data is flushed first so the new bytes follow it in order, then the bytes go to the
	 * filter or writeBlock; other modes skip the flush and use writeDirect.
	 */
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
							// Marks that the filter is in the middle of a write; the finally
							// clears the flag even when the filter throws.
							inFilterWrite = true;
							filter.write(src, offset, length, 1);
						} finally {
							inFilterWrite = false;
						}
					} else {
						writeBlock(src, offset, length, 1);
					}
				} finally {
					// Runs in a finally, so writeState becomes 1 even when the flush or the write
					// throws.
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

	/**
	 * Waiters on the lock are woken only when writing is turned back on while state2 is 2; turning
	 * it off never notifies.
	 */
	public void set(boolean canWrite)
	{
		synchronized (lock) {
			this.canWrite = canWrite;
			if (this.state2 == 2 && canWrite) {
				lock.notifyAll();
			}
		}
	}

    public int port = 0;

    /**
     * Sets the mode used for this connection.
     *
     * @param mode mode value
     * @throws ChannelException if the connection is in a state (other than 0 or 3) that does not allow the change
     */
    public void setMode(int mode) {
        synchronized (lock) {
            int currentState = state2;
            if (currentState != 0 && currentState != 3) {
                String s = ThreeDsUtils.
                    resolveMessage("", 507, 71,
                                   105);

                throw new ChannelException(null, 100,
                                           s);
            }
            // The value is stored in port; the mode field is not changed here.
            port = mode;
        }
    }

	public int level = 0;

	/**
	 * Stores the level and, once the state is 2, passes it to the socket through reflection.
	 */
	public void applyLevel(int level) {
		synchronized (lock) {
			this.level = level;

			if (state2 == 2) {
				try {
					Field field = Class
							.forName(ThreeDsUtils.decode("", 167, 29, 113))
							.getField(ThreeDsUtils.decode("", 196, 16, 122));
					socket
							.getClass()
							.getMethod(ThreeDsUtils.decode("", 212, 9, 120),
									Class.forName(ThreeDsUtils.decode("", 221, 12, 3)),
									Object.class)
							.invoke(socket, field, level);

				} catch (Exception e) {
					// Any reflection failure, such as a missing class, field or method, is
					// rethrown as a ChannelException that wraps the cause.
					throw new ChannelException(e,
							ChannelException.describe(e));
				}
			}
		}
	}

    public int stage = 0;

    public int closed7 = 0;

    public int state = 1;

    public Connection owner;

    // Advances the stage, passes the error to the owner and, once state2 reaches 3,
    // resets the owner and fails or closes it; then wakes the threads waiting on the lock.
    public static void finishRead(SocketConnection u2c, ChannelException ex) {
        if (u2c.stage == 2)
            u2c.stage = 3;
        // When closed7 is 0 the error is reported to the owner; any other value skips this report.
        if (u2c.closed7 == 0)
            u2c.owner.reportError(ex);
        // The old state2 is read before it is reset to 0, so the close handling below still knows
        // the connection had reached state 3.
        boolean closed = u2c.state2 == 3;
        u2c.state2 = 0;
        if (closed) {
            if (u2c.closed7 == 0)
                ex = u2c.owner.lastError;
            if (ex != null)
                u2c.owner.reportError(ex);
            u2c.owner.clearState();
            u2c.owner.phase2 = 0;
            // Owner state 1 gets setFailure with its last error, or a new code 32000 error when
            // none is stored; any other nonzero state goes to handleError; state 0 gets neither.
            if (u2c.owner.state == 1) {
                ChannelException te;
                if ((te = u2c.owner.lastError) == null)
                    te = new ChannelException(null, 32000, StringDecoder2.decode("",
                            4531, 31, 46));
                u2c.owner.setFailure(te);
            } else if (u2c.owner.state != 0) {
                u2c.owner.handleError(u2c.owner.lastError);
            }
            Session session = u2c.owner.session;
            if (session != null) {
                session.locked = false;
            }
        }
        // The method does not synchronize, so callers must hold u2c.lock or notifyAll throws
        // IllegalMonitorStateException.
        u2c.lock.notifyAll();
    }

    public int val = 0;

    /**
     * Stores val and, only when state2 is 2, applies it to the socket through reflection; failures
     * become ChannelException.
     */
    public void setValue(int value) {
        synchronized (lock) {
            this.val = value;
            if (state2 == 2) {
                try {
                    // Applies the stored value to the socket through reflection
                    Field field = Class.forName(app.text.StringTable.text("", 233, 29, 125)).getField(app.text.StringTable.text("", 262, 13, 24));
                    Method method = socket.getClass().getMethod(app.text.StringTable.text("", 275, 9, 30), Class.forName(app.text.StringTable.text("", 284, 12, 90)), Object.class);
                    method.invoke(socket, field, this.val);
                } catch (Exception e) {
                    throw new ChannelException(e, ChannelException.describe(e));
                }
            }
        }
    }

    public WriterThread writer = null;
    public String host = "";
    public boolean closed2 = false;
    public boolean finished = false;

    /**
     * Writes finished without taking the lock, unlike the other setters.
     */
    public void setRunning(boolean running) {
        finished = running;
    }

    public void setMessage(String message) {
        int state;
        synchronized(lock) {
            state = state2;
            // only allowed before connecting or after finishing
            if (state != 0 && state != 3) {
                throw new ChannelException(null, 101, StringDecoder2.decodeText("",
                        436, 71, 124));
            }
            // A null message becomes the empty string, so host is never null after this call.
            if (message == null) {
                message = "";
            }
            host = message;
        }
    }

    public void setInterrupted(boolean closed) {
        synchronized (lock) {
            closed2 = closed;
        }
    }

    /**
     * Marks this connection finished, stops the worker threads and drops the socket.
     */
    public final void close4() {
        // state2 is set to 3 before the lock is taken, so it is already changed when the reader
        // and writer are stopped.
        state2 = 3;
        synchronized (lock) {
            ConnectThread reader = this.reader;
            if (reader != null) {
            	// A reader already in state 5 is left alone; any other reader is moved to state 4
            	// and woken.
            	if (reader.state != 5) {
            		reader.state = 4;
	                lock.notifyAll();
	            }
            }
            WriterThread writer = this.writer;
            if (writer != null) {
                WriterThread.abort(writer);
            }
        }
        // The socket reference is cleared outside the lock, after both threads have been told to
        // stop.
        socket = null;
    }
}
