/*
 * Moves bytes between a socket and a connection. Incoming bytes go through handlePacket into the
 * reader's ring buffer, in up to two copies, and each copy is reported to the owner through
 * notifyData. setSocket starts or reuses a writer thread and gives it three fresh buffers and the
 * socket's output stream. writeBlockAt either stages outgoing data or flushes and writes it at
 * once, and stores bytesDone, which setInputData later hands to deliver. setInterrupted and
 * advanceState change state and wake threads waiting on the shared lock.
 */
package app.text;

import java.io.IOException;
import java.lang.reflect.Array;
import java.net.Socket;
import java.net.SocketException;
import java.util.Hashtable;

public class SocketConnection extends BaseCodec implements ByteSink3 {

    /**
     * Copies as much of the given bytes as fits into the reader's ring buffer
     * and returns how many were taken.
     */
    @Override
    public int handlePacket(byte[] data, int offset, int limit) {
        ConnectThread reader = this.reader;
        int writePos = reader.writePos;
        int readPos = reader.readPos;
        int remaining;
        // When writePos is at or after readPos, the free space is the tail of the ring, so the
        // first copy fills it. Example: ring length 8, writePos 5, readPos 0 gives space 3 less
        // the kept slot, so 2. With limit 4, two bytes are copied, writePos becomes 7 and 2 bytes
        // remain.
        if (writePos >= readPos) {
            int space = reader.ring.length - writePos;
            // one slot stays free so that a full ring is not taken for an empty one
            if (readPos == 0) {
                space--;
            }
            if (space == 0) {
                return 0;
            }
            int count = Math.min(space, limit);
            System.arraycopy(data, offset, reader.ring, reader.writePos, count);
            this.outer.notifyData(1, reader.ring, reader.writePos, count);
            reader.writePos = reader.advance(reader.writePos, count);
            remaining = limit - count;
            offset += count;
            reader.hasData = true;
        } else {
            remaining = limit;
        }
        // Positions are read again after the first copy. If the writer now sits behind the reader,
        // the gap is filled up to one slot before readPos, so the free slot is kept. The count is
        // zero when writePos is right before readPos.
        int writePos1 = reader.writePos;
        int readPos1 = reader.readPos;
        if (writePos1 < readPos1) {
            int count = Math.min(readPos1 - writePos1 - 1, remaining);
            System.arraycopy(data, offset, reader.ring, reader.writePos, count);
            this.outer.notifyData(1, reader.ring, reader.writePos, count);
            reader.writePos = reader.advance(reader.writePos, count);
            remaining -= count;
            reader.hasData = true;
        }
        // Only the bytes taken are counted, so the caller must offer the rest again later.
        return limit - remaining;
    }

    public void configureSocket(Socket socket2, boolean isSender) {
        int lingerTime;

        // A sender socket gets fixed settings: 65535-byte buffers, linger off, Nagle left on, no
        // keep-alive and reads with no timeout. Other sockets use the configured fields. Each
        // option has its own try, so one rejected option does not skip the others.
        if (isSender) {
            try {
                Types.socketOptions.applyReceiveBuffer(socket2, 65535);
            } catch (SocketException ex) {
            }
            try {
                Types.socketOptions.applySendBuffer(socket2, 65535);
            } catch (SocketException ex) {
            }
            try {
                socket2.setSoLinger(false, 0);
            } catch (SocketException ex) {
            }
            try {
                socket2.setTcpNoDelay(false);
            } catch (SocketException ex) {
            }
            try {
                socket2.setKeepAlive(false);
            } catch (SocketException ex) {
            }
            try {
                socket2.setSoTimeout(0);
            } catch (SocketException ex) {
            }
        } else {
            try {
                Types.socketOptions.applyReceiveBuffer(socket2, this.bufferSize2);
            } catch (SocketException ex) {
            }
            try {
                Types.socketOptions.applySendBuffer(socket2, this.maxBufferSize);
            } catch (SocketException ex) {
            }
            // With canRead, a lingerSeconds of 0 means a normal close, and any other value makes
            // close wait up to that many seconds. Without canRead, linger on with 0 makes close
            // reset the connection.
            if (this.canRead) {
                lingerTime = this.lingerSeconds;
                try {
                    if (lingerTime == 0) {
                        socket2.setSoLinger(false, 0);
                    } else {
                        socket2.setSoLinger(true, lingerTime);
                    }
                } catch (SocketException ex) {
                }
            } else {
                try {
                    socket2.setSoLinger(true, 0);
                } catch (SocketException ex) {
                }
            }
            // noDelay and keepAlive are set only when true; when false the platform default stays.
            if (this.noDelay) {
                try {
                    socket2.setTcpNoDelay(this.noDelay);
                } catch (SocketException ex) {
                }
            }
            if (this.keepAlive) {
                try {
                    socket2.setKeepAlive(true);
                } catch (SocketException ex) {
                }
            }
            try {
                // The 100 ms timeout makes blocking reads return regularly instead of waiting
                // forever.
                socket2.setSoTimeout(100);
            } catch (SocketException ex) {
            }
        }
    }

    /**
     * Attaches the socket to the connection, replacing a writer thread that is
     * no longer open, and resets the writer's buffers.
     */
    public static void setSocket(SocketConnection outer, Socket socket_) {

        outer.socket = socket_;

        if (outer.writer != null) {
            // A writer that is no longer open is marked state 5, stopped and dropped, so a new one
            // is started below.
            if (!WriterThread.isOpen(outer.writer)) {
                WriterThread abandoned = outer.writer;
                abandoned.state = 5;
                abandoned.running = false;
                outer.writer = null;
            }
        }
        if (outer.writer == null) {
            Types owner = outer.outer;
            outer.writer = outer.new WriterThread(owner != null && owner.writerFlag);
            outer.writer.start();
        }
        {
            // This reset runs for a reused writer as well as a new one. It sets state 1, zero
            // counts and three buffers of bufferSize2 bytes, with buffer 0 active.
            WriterThread outer2 = outer.writer;
            WriterThread inner = outer2;

            outer2.socket = socket_;
            inner.state = 1;
            inner.copied = 0;
            inner.buffers = (byte[][]) Array.newInstance(byte.class,
                                                         new int[]{3, outer.bufferSize2});
            inner.buffer = inner.buffers[0];
            inner.count = 0;
            inner.activeBuffer = 0;
            inner.flushing = false;
            inner.closing = false;
            inner.running = true;
            try {
                java.io.OutputStream tmp = socket_.getOutputStream();
                outer2.output = tmp;
            } catch (IOException ioe) {
                // If the output stream can't be opened, output stays null. The error is reported
                // only while the owner's state is 2.
                outer2.output = null;

                ChannelException th = new ChannelException(ioe, ChannelException.describe(ioe));
                if (outer.outer.state == 2) {
                    outer.outer.reportError(th);
                }
            }
        }
    }

    @Override
    public void writeBlockAt(byte[] data, int offset, int length, int count, int incr) {
        // When buffering, the block is appended to the lazily made staging buffer and flushed
        // without force. Otherwise a forced flush first sends the staged bytes, so they go out
        // before this block.
        if (this.buffering) {
            if (this.listener == null) {
                this.listener = new ByteBuffer2(256);
            }

            this.listener.fill(data, offset, length);
            this.bytesDone = incr;
            flushBuffer(false);
        } else {
            flushBuffer(true);
            writeBlock(data, offset, length, count);
            this.bytesDone = incr;
        }
        this.bytesDone = incr;
    }

    @Override
    public void setInputData(byte[] response) {
        // Uses the bytesDone stored by the last writeBlockAt, so the two calls must run in that
        // order.
        final int n = this.bytesDone;

        this.outer.deliver(n, response);
    }

    @Override
    public void setInterrupted(boolean z) {
        // Under the lock, the filter's flags are saved into attributes and the filter is cleared.
        // Staged bytes are flushed by force and then dropped, and waiters are woken.
        synchronized (lock) {
            if (z) {
                this.state2 = 3;
            }
            SuiteFlags filter = this.filter;
            if (filter != null) {
                this.attributes = filter.flags;
                this.filter = null;
            }
            flushBuffer(true);
            this.listener = null;
            lock.notifyAll();
        }
    }

    public SocketConnection(SslConnection outer, Socket socket_, Object lck) {
        super(lck);
        this.outer = outer;
        this.socket = socket_;
    }

    public Hashtable getAttributes() {
        // Reads the flags but keeps the filter, unlike setInterrupted.
        SuiteFlags filter = this.filter;
        if (filter != null) {
            this.attributes = filter.flags;
        }
        return this.attributes;
    }

    public final void advanceState() {
        // Stage 2 moves to 3 without a flush. Otherwise the owner is flushed once done: when
        // finishState is 1 that needs phase2 3, else state 2. notifyAll needs the caller to hold
        // the lock.
        if (this.stage == 2) {
            this.stage = 3;
        } else {
            boolean ready = (this.outer.state == 2);
            boolean complete = (this.outer.finishState == 1)
                ? (this.outer.phase2 == 3)
                : ready;
            if (complete) {
                this.outer.flush();
            }
        }
        lock.notifyAll();
    }

    public boolean isFinished() {
        return this.finished;
    }

    public int state2 = 0;

    public int stage = 0;

    public ConnectThread reader = null;

    public WriterThread writer = null;

    public SocketConnector config = null;

    /**
     * Send buffer size for non-sender sockets, and the receive buffer size and each writer
     * buffer's size.
     */
    public int maxBufferSize = 1024*1024,
        bufferSize2 = 256*1024;

    public boolean canRead = true;

    public int lingerSeconds = 0;

    public boolean noDelay = false;
    public boolean keepAlive = false;

    public int bytesDone = 0;

    public int state = 1;

    public SuiteFlags filter = null;

    public ByteBuffer2 listener = null;

    public boolean buffering = false;

    public boolean finished = false;

    public Hashtable attributes = null;

    public SslConnection outer;

    public Socket socket;

}
