/*
 * Runs a reader loop on its own thread that pulls bytes from an input, cuts them into chunks and
 * passes each chunk to deliver. For each pass the enclosing object's settings pick the cut: line
 * ends first when line splitting is on, then the delimiter, then the size limit. The thread and
 * outside callers share flags under the enclosing lock: status gates the loop, stopped pauses it,
 * and connected is signalled with notifyAll after the first read attempt. Once reading ends,
 * state2 decides whether the owner is disconnected, reading stops, or reading resumes.
 */
package app.text;

import java.io.InputStream;

/**
 * Reads a stream on its own thread and hands the data on in chunks, split at line ends,
 * at a delimiter or by size.
 */
public class SocketConnection extends CipherConfig implements ByteSink3 {

    /**
     * What the reader does once reading has ended (0, 2 or 3).
     */
    public int state2 = 0;

    public int closed7 = 0;

    /**
     * Split incoming data at CR and LF.
     */
    public boolean closed2 = false;

    /**
     * Delimiter that ends a chunk; empty for none.
     */
    public byte[] buffer = CipherConfig.EMPTY_BYTES;

    /**
     * Largest chunk handed on at once.
     */
    public int bufferSize = 2048;

    /**
     * Optional smaller chunk limit; 0 for none.
     */
    public int bytesSent = 0;

    public int state = 1;

    /**
     * Receives the chunk length when a reused array is filled, and is asked for readiness,
     * disconnects and error handling by the reader loop.
     */
    public HttpConnection owner;

    /**
     * Thread that reads the input and cuts it into chunks.
     */
    public class ConnectThread extends Thread {

        /**
         * The loop keeps running only while this equals 2, so with the initial value of 4 pump
         * returns at once until the value is changed.
         */
        public int status = 4;

        /**
         * Setting this, or clearing active, makes pump rewind the scan to the start of the current
         * chunk and scan it again.
         */
        public boolean closed = false;

        public boolean active = true;

        /**
         * Set when the receive step reports no more work and the owner is ready; what follows
         * depends on state2.
         */
        public boolean finished = false;

        /**
         * Volatile, so a stream assigned by another thread is seen by the reading thread without
         * taking the lock.
         */
        public volatile InputStream input;

        /**
         * Set while there may be unprocessed data in the buffer.
         */
        public boolean dataReceived;

        /**
         * Reused array for chunks, if set.
         */
        public byte[] altBuffer = null;

        /**
         * Set once the first read has been tried.
         */
        public boolean connected;

        /**
         * Current scan position in the buffer.
         */
        public int mark;

        /**
         * End of the data in the buffer.
         */
        public int bufferPos;

        /**
         * Data read from the input.
         */
        public byte[] buffer;

        /**
         * Start of the current chunk.
         */
        public int bufferLimit;

        /**
         * Line terminator just seen, or -1.
         */
        public int lastCount = -1;

        /**
         * While set, reading pauses.
         */
        public boolean stopped = false;

        /**
         * Set while a read is in progress.
         */
        public boolean blocked = false;

        /**
         * Alternates between cutting chunks from data already buffered and running the receive
         * step, until status leaves 2. A pass that hands on a chunk restarts the loop at once, so
         * the buffer is drained before the next read.
         */
        public final void pump() {
            boolean performInitialHandshake = true;
            // Holds a failure from the receive step until no chunk is pending, so that it is
            // reported only after earlier data.
            CodedException2 errorToThrow = null;

            outer:
            while (true) {
                synchronized (SocketConnection.this.lock) {
                    if (status != 2)
                        return;
                    // Rewinds mark to bufferLimit so the current chunk is scanned again under the
                    // changed settings, and then restores the flags so that this happens once.
                    if (!active || closed) {
                        this.mark = bufferLimit;
                        dataReceived = true;
                        active = true;
                        closed = false;
                    }
                }

                // mark equal to bufferPos means every buffered byte has been scanned, so nothing
                // is cut until more arrives.
                if (dataReceived && this.mark != this.bufferPos) {

                    int current = this.mark;

                    // A CR directly followed by LF counts as one line end
                    if (this.lastCount != -1) {
                        // Both the chunk start and mark move past the LF, so the pair yields one
                        // line and not an extra empty one.
                        if (this.lastCount == 13 && buffer[current] == 10)
                            this.bufferLimit = this.mark = scan(current, 1, 0);

                        this.lastCount = -1;
                        continue;
                    }

                    if (SocketConnection.this.closed2) {
                        int splitPos = 0;

                        while (true) {
                            // splitPos is 0 on the first probe and 1 after a byte that is not CR
                            // or LF, which moves the search past that byte.
                            int read = scan(this.mark, splitPos, 1);
                            byte[] part;
                            if (read != -1) {
                                this.mark = read;
                                byte b = buffer[read];

                                if (b != 13 && b != 10) {
                                    splitPos = 1;
                                    continue;
                                }

                                this.mark = advance(read, 1);
                                // The terminator is left out of the chunk. For example, with
                                // "ab\n" starting at 0, mark ends at 3 and len is 2.
                                int len = advance(this.mark, -bufferLimit) - 1;

                                part = altBuffer;
                                if (part != null) {
                                    owner.length = len;
                                } else
                                    part = new byte[len];

                                extract(part, len);

                                // Stores the terminator so that the next pass can drop an LF that
                                // follows a CR.
                                lastCount = b;
                            } else
                                part = null;

                            if (part != null) {
                                deliver(part, true);
                                continue outer;
                            }
                            // No line end was found, so the delimiter and size rules below get the
                            // same data.
                            break;
                        }
                    }

                    byte[] delimiter = SocketConnection.this.buffer;
                    if (delimiter.length != 0) {
                        boolean flag = false;

                        int delimLen = delimiter.length;
                        // The cap is the smaller of bufferSize and a positive bytesSent; for
                        // example, 2048 and 512 give 512.
                        int minBuffer = bufferSize;
                        if (bytesSent > 0)
                            minBuffer = Math.min(bytesSent, minBuffer);

                        int help = 0;
                        while (true) {
                            int seqPos = scan(this.mark, help, delimLen);
                            byte[] part;
                            if (seqPos != -1) {
                                this.mark = seqPos;

                                // When the data since the chunk start reaches the cap before a
                                // delimiter, exactly cap bytes are handed on, and flag stays
                                // false.
                                if (minBuffer > 0 && advance(seqPos, -bufferLimit) == minBuffer) {
                                    // Size limit reached before a delimiter
                                    part = altBuffer;
                                    if (part != null) {
                                        owner.length = minBuffer;
                                    } else
                                        part = new byte[minBuffer];

                                    extract(part, minBuffer);
                                } else {
                                    int seq = this.mark;
                                    int o = 0;
                                    // Compares the delimiter byte by byte from the candidate
                                    // position. On a mismatch, help is set to 1 so the next scan
                                    // starts past this spot.
                                    for (; o < delimLen && buffer[seq] == delimiter[o]; seq = advance(seq, 1), o++) {
                                    }

                                    if (o != delimLen) {
                                        help = 1;
                                        continue;
                                    }

                                    // The length excludes the delimiter. For example, with "abc--"
                                    // and delimiter "--", seq ends at 5 and 3 bytes are handed on.
                                    int tmp = advance(seq, -bufferLimit) - delimLen;

                                    part = altBuffer;
                                    if (part != null) {
                                        owner.length = tmp;
                                    } else
                                        part = new byte[tmp];

                                    extract(part, tmp);
                                    this.mark = seq;
                                    flag = true;
                                }
                            } else
                                part = null;

                            if (part != null) {
                                deliver(part, flag);
                                continue outer;
                            }
                            break;
                        }
                    }

                    int needed = bufferSize;
                    if (bytesSent != 0)
                        needed = Math.min(bytesSent, needed);

                    byte[] part;
                    // For example, with bufferSize 2048, bytesSent 512 and 700 bytes buffered, a
                    // 512-byte chunk is cut and 188 bytes remain.
                    if (advance(this.bufferPos, -bufferLimit) >= needed) {

                        part = altBuffer;
                        if (part != null) {
                            owner.length = needed;
                        } else
                            part = new byte[needed];

                        extract(part, needed);
                        this.mark = advance(bufferLimit, needed);

                    } else if (SocketConnection.this.buffer.length == 0) {
                        int tmp = advance(this.bufferPos, -bufferLimit);
                        part = altBuffer;
                        if (part != null) {
                            owner.length = tmp;
                        } else
                            part = new byte[tmp];

                        extract(part, tmp);
                        this.mark = this.bufferPos;
                    } else
                        part = null;

                    if (part != null) {
                        deliver(part, false);
                        continue;
                    }

                    // Stops the cutting until new data or a rewind sets this again.
                    dataReceived = false;
                }

                synchronized (SocketConnection.this.lock) {
                    // A paused reader rechecks every 100 ms, or sooner if notified, and an
                    // interrupt only ends one wait early.
                    if (stopped) {
                        try {
                            SocketConnection.this.lock.wait(100L);
                        } catch (final InterruptedException e) {
                        }
                        continue;
                    }
                    blocked = true;
                }

                if (performInitialHandshake && !finished) {
                    try {
                        // initiateReceive returns whether to keep reading. A false result with a
                        // ready owner marks reading as finished, while a failure is kept in
                        // errorToThrow and ends reading.
                        performInitialHandshake = initiateReceive();

                        if (!performInitialHandshake && SocketConnection.this.owner.isReady()) {
                            finished = true;
                            performInitialHandshake = true;
                        }
                    } catch (Exception ex) {
                        String message = CodedException2.describe(ex);
                        int code = CodedException2.codeOrDefault(ex);
                        errorToThrow = new CodedException2(ex, code, message);
                        performInitialHandshake = false;
                    }
                }

                synchronized (SocketConnection.this.lock) {
                    // The first attempt, whether or not it succeeded, wakes every thread waiting
                    // on the lock for the reader to start.
                    if (!connected) {
                        connected = true;
                        SocketConnection.this.lock.notifyAll();
                    }
                    blocked = false;
                }

                if (finished) {
                    synchronized (SocketConnection.this.lock) {
                        int mode = SocketConnection.this.state2;
                        // In mode 2 the owner is disconnected unless its state is 3, and the loop
                        // then restarts to recheck status.
                        if (mode == 2) {
                            HttpConnection owner = SocketConnection.this.owner;
                            if (owner.state != 3) {
                                owner.disconnect();
                                continue;
                            }
                        }

                        // Mode 3 ends reading for good, while mode 0 lets the next pass read
                        // again.
                        if (mode == 3) {
                            finished = false;
                            performInitialHandshake = false;
                        } else if (mode == 0)
                            finished = false;
                    }
                }

                if (performInitialHandshake)
                    continue;

                synchronized (SocketConnection.this.lock) {
                    // Waits while any chunk is still pending or the reader is inactive, so that an
                    // error or finish never overtakes data.
                    if (!active || hasPending())
                        continue;
                }

                if (errorToThrow != null)
                    reportError(errorToThrow);

                synchronized (SocketConnection.this.lock) {
                    if (status != 2)
                        continue;

                    try {
                        // In mode 2 the owner handles the error only if it has not flushed and the
                        // message contains neither of the two pooled strings, with the first
                        // string checked only when the owner was aborted.
                        if (SocketConnection.this.state2 == 2 && errorToThrow != null) {
                            HttpConnection owner = SocketConnection.this.owner;
                            if (!owner.flushed
                                    && (!owner.aborted || !errorToThrow.getMessage()
                                    .contains(app.text.StringPool.get("", 1121, 55, 18)))
                                    && !errorToThrow.getMessage()
                                    .contains(app.text.StringPool.get("", 1176, 16, 8))) {
                                SocketConnection.this.owner.handleError(errorToThrow);
                            }
                        }
                        // Failures raised by finish are ignored, so the loop goes on and checks
                        // status again.
                        SocketConnection.this.finish(false, false);
                    } catch (CodedException2 ignored) {
                    }
                }
            }
        }

        /**
         * Returns the enclosing connection that owns this thread's settings and lock.
         */
        private SocketConnection outer() {
            return SocketConnection.this;
        }
    }

}
