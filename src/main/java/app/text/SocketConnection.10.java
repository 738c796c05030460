/*
 * Wraps a socket owned by an HttpConnection, with a reader thread and a writer-side helper that
 * coordinate through the inherited `lock` monitor. The reader wakes every `state` milliseconds,
 * passes bytes already waiting on the socket to `filter`, and on exit clears `inputThread` and
 * reports to the owner. WriterThread holds the socket's output stream and status codes, computes a
 * transfer rate over a 60-second window, and tears the connection down by resetting the filter,
 * keeping its saved attributes, detaching the socket from the owner and finishing the read with
 * any error.
 */
package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Hashtable;

public class SocketConnection extends CipherConfig implements ByteSink3 {

    public HttpConnection owner;
    public Socket socket;
    // Poll interval of the reader thread in milliseconds
    public int state = 1;

    /**
     * Byte count for the current rate window; currentRate sets it back to 0 when the window
     * resets.
     */
    public long bytesInWindow = 0;
    /**
     * currentRate reports -1 unless this is positive.
     */
    public long lastActivity = 0;
    /**
     * currentRate uses this as a timestamp: the start of the rate window.
     */
    public long bytesReceived = 0;
    /**
     * currentRate uses this as a timestamp: the last window reset, checked against 60000 ms.
     */
    public long bytesWritten = 0;
    public int state2 = 0;
    /**
     * When false, abort also drops an attached connection.
     */
    public boolean canRead = true;

    public StreamFilter filter = null;
    public SocketConnection.ReaderThread inputThread = null;
    /**
     * Receives the filter's saved attributes when dropConnection releases the filter.
     */
    public Hashtable attributes = null;

    public class ReaderThread extends Thread {
        public volatile Socket socket;
        public volatile InputStream input;
        public boolean stopRequested;
        public byte[] buffer;
        public SocketConnection owner;

        public ReaderThread(boolean daemon, Socket sock, SocketConnection parent) {
            super();
            this.stopRequested = false;
            // Caps each read at 16384 bytes.
            this.buffer = new byte[16384];
            this.owner = null;
            this.setDaemon(daemon);
            this.socket = sock;
            this.owner = parent;

            try {
                this.input = sock.getInputStream();
            } catch (IOException e1) {
            }
        }

        @Override
        public void run() {
            // Names the thread after the class of the outer connection's owner plus a fixed
            // suffix.
            Thread.currentThread().setName(SocketConnection.this.owner.getClass() + ThreeDsUtils.decode("",1256,14,117));

            while (!this.stopRequested) {
                synchronized (lock) {
                    // Waits up to `state` ms from now, for example 1 ms by default; a notifyAll on
                    // `lock`, such as the one in abort, ends the wait early.
                    long deadline = System.currentTimeMillis();
                    if (!this.stopRequested) {
                        deadline += (long) state;
                        long now = System.currentTimeMillis();
                        if (deadline > now) {
                            try {
                                lock.wait(deadline - now);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }

                // Hand whatever is already buffered on the socket to the filter
                synchronized (lock) {
                    if (!this.stopRequested) {
                        try {
                            // Reading only when available() is non-zero keeps read from blocking
                            // while `lock` is held.
                            if (this.input.available() != 0) {
                                int bytesRead = this.input.read(this.buffer, 0, this.buffer.length);
                                if (bytesRead > 0) {
                                    filter.onBytes(this.buffer, 0, bytesRead);
                                }
                            }
                        } catch (IOException e) {
                            // An IOException on a socket that is still open is ignored and polling
                            // goes on; only a closed socket ends the loop.
                            if (this.socket.isClosed()) {
                                this.stopRequested = true;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // The stop flag is read before inputThread is cleared; the owner is told of the
            // failure, under the parent's lock, only when that thread had been stopped, while
            // setSuspended(false) runs whenever inputThread was set.
            if (this.owner != null) {
                SocketConnection parent = this.owner;
                if (this.owner.inputThread != null) {
                    boolean stopped = this.owner.inputThread.stopRequested;
                    parent.inputThread = null;
                    if (stopped) {
                        synchronized (parent.lock) {
                            parent.owner.awaitReady();
                            parent.owner.handleFailure(null, parent.socket, null);
                        }
                    }

                    this.owner.setSuspended(false);
                }
            }
        }
    }

    public class WriterThread extends Thread {
        public byte activeBuffer;
        public volatile Socket socket;
        public byte[] buffer;
        public int position;
        public int limit;
        public byte[][] buffers;
        public boolean closing;
        public volatile OutputStream output;
        public boolean flushing;
        /**
         * 4 means open (see isOpen); abort sets 3 unless the status is 5.
         */
        public int status = 4;
        public boolean running = true;

        public static boolean isOpen(WriterThread writer) {
            return writer.status == 4;
        }

        public static void attachSocket(WriterThread writer) {
            // Output becomes null when there is no socket or getOutputStream throws.
            writer.socket = writer.parent().socket;

            try {
                if (writer.socket != null) {
                    writer.output = writer.socket.getOutputStream();
                } else {
                    writer.output = null;
                }
            } catch (Exception e) {
                writer.output = null;
            }
        }

        public static void abort(WriterThread writer) {
            if (writer.status != 5) {
                writer.status = 3;
                // notifyAll requires the caller to hold `lock`, or Java throws
                // IllegalMonitorStateException.
                if (!writer.parent().canRead && writer.socket != null) {
                    writer.dropConnection();
                }

                writer.parent().lock.notifyAll();
            }
        }

        // Bytes per second in the current window, 0 if no time has passed, -1 if there was no activity
        public final long currentRate() {
            synchronized (lock) {
                long now = System.currentTimeMillis();
                // After more than 60000 ms the window restarts with a zero count.
                if (now - bytesWritten > 60000L) {
                    bytesWritten = now;
                    bytesReceived = now;
                    bytesInWindow = 0L;
                }

                if (lastActivity > 0L) {
                    long elapsed = now - bytesReceived;
                    if (elapsed <= 0L) {
                        return 0L;
                    }

                    if (bytesInWindow < 0L) {
                        bytesInWindow = 0L;
                    }

                    // For example, 500000 bytes over 20000 ms gives 500000 / 20.0 = 25000 bytes
                    // per second.
                    return (long) (bytesInWindow / (elapsed / 1000.0D));
                }
            }

            return -1L;
        }

        public final void dropConnection() {
            StreamFilter filter = SocketConnection.this.filter;
            SocketConnection owner;
            if (filter != null) {
                owner = SocketConnection.this;
                // The filter is reset only when state2 is neither 0 nor 3; if stage is not yet 20,
                // setState(1, 0) is tried, its errors ignored, and stage is set to 20, otherwise
                // pending is cleared.
                if (owner.state2 != 0 && owner.state2 != 3) {
                    if (filter.stage != 20) {
                        try {
                            filter.setState(1, 0);
                        } catch (Exception e) {
                        }

                        filter.stage = 20;
                    } else {
                        filter.pending = null;
                    }
                }

                owner = SocketConnection.this;
                owner.attributes = owner.filter.saved;
                owner.filter = null;
            }

            CodedException2 err;
            try {
                // A failed detach is wrapped with its description; a clean one leaves err null.
                SocketConnection.this.owner.detach(false, socket);
                err = null;
            } catch (IOException e) {
                err = new CodedException2(e, CodedException2.describe(e));
            }

            // Clearing both fields keeps later writes from using the detached socket.
            this.socket = null;
            this.output = null;
            synchronized (lock) {
                // finishRead runs only while running is true and receives the detach error, if
                // any.
                if (running) {
                    SocketConnection.finishRead(SocketConnection.this, err);
                }

            }
        }
    }
}
