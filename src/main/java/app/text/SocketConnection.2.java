/*
 * Keeps a socket, its reader and writer thread handles and a pending output buffer, with settings
 * guarded by the shared lock. Linger, buffer-size and send-buffer settings are always stored, but
 * reach the live socket or waiting threads only while state2 is 2. Installing a socket or a filter
 * halts any existing reader and writer, and disconnects if the socket is null or closed.
 * attachFilter also starts the input thread once, suspended, before handing this connection to the
 * filter.
 */
package app.text;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;

public class SocketConnection extends BaseCodec implements ByteSink3 {

    /** Applies SO_LINGER to the socket; without a graceful close the connection is reset at once. */
    public void setLinger(boolean enable) {
        synchronized (lock) {
            gracefulClose = enable;
            if (state2 == 2) {
                try {
                    if (enable) {
                        // With linger requested but lingerSeconds at 0, SO_LINGER is switched off,
                        // so close returns at once and the system finishes sending on its own.
                        if (lingerSeconds == 0) {
                            socket.setSoLinger(false, 0);
                        } else {
                            socket.setSoLinger(true,
                            lingerSeconds);
                        }
                    } else {
                        socket.setSoLinger(true, 0);
                    }
                } catch (IOException e) {
                    throw new ChannelException(null, 700, app.text.StringDecoder.decode("", 91, 14, 109) + e.getMessage());
                }
            }
        }
    }

    public void flushBuffer(boolean immediate) {
        ByteBuffer2 pending = buffer;
        if (pending != null && pending.count > 0) {
            if (immediate) {
                try {
                    // After an immediate write, bytesDone holds the count written, and the buffer
                    // is trimmed by that count.
                    writeBlockNow(pending.data, 0, pending.count, 1);
                } finally {
                    // The finally block trims the buffer and resets bytesDone even when the write
                    // throws.
                    buffer.shrinkTo(0, bytesDone);
                    bytesDone = 0;
                }
            } else {
                try {
                    writeBlock(pending.data, 0, pending.count, 1);
                } finally {
                    // A deferred write measures progress by writer.copied rather than bytesDone.
                    buffer.shrinkTo(0, writer.copied);
                    bytesDone = 0;
                }
            }
        }
    }

    @Override
    public void onStatus(int code, String message) {

    }

    public void fail(ChannelException error) {
        throw null;
    }

    @Override
    public void onError(ChannelException error) {

    }

    @Override
    public void close() {
        owner.close();
    }

    /**
     * Only the value 2 makes the setters apply their changes to the live socket.
     */
    public int state2 = 0;

    /**
     * 0x40000 is 262144 bytes.
     */
    public int sendBufferSize = 0x40000;

    /**
     * 0x800 is 2048 bytes.
     */
    public int bufferSize = 0x800;

    public int bytesDone = 0;

    public SslConnection owner;

    public Socket socket;

    public InputThread inputThread = null;

    public ByteBuffer2 buffer = null;

    public void setSocket(Socket socket) {
        synchronized (lock) {
            this.socket = socket;
            if (this.reader != null) {
                ConnectThread.halt(reader);
            }
            if (writer != null) {
                WriterThread.halt(writer);
            }

            if (socket == null || socket.isClosed()) {
                disconnect();
            }
        }
    }

    public void setBufferSize(int size) {
        synchronized (lock) {
            // Sizes of zero or less are ignored, so the current size stays, 2048 by default.
            if (size > 0) {
                this.bufferSize = size;

                if (state2 == 2) {
                    // Wakes any threads waiting on lock.
                    lock.notifyAll();
                }
            }
        }
    }

    public ConnectThread reader = null;

    public WriterThread writer = null;

    public SocketConnector config = null;

    public boolean gracefulClose = true;

    public int lingerSeconds = 0;

    public SuiteFlags connector = null;

    public void attachFilter(final SuiteFlags filter) {
        // The filter is stored before the lock is taken.
        this.connector = filter;
        synchronized (lock) {

            if (reader != null) {
                ConnectThread.halt(reader);
            }

            if (writer != null) {
                WriterThread.halt(writer);
            }

            if (socket == null || socket.isClosed()) {
                disconnect();
            }
        }


        // Only the first call creates the input thread; later calls reuse it.
        if (inputThread == null) {
            AsyncLogWriter base;
            // Passes true only when owner is non-null and its enabled flag is set.
            inputThread = new InputThread((base = owner) != null && base.enabled, socket, this);
            // Suspended before start.
            setSuspended(true);
            inputThread.start();
        }

        this.connector.attach(this);
    }

    public void setSendBufferSize(final int size) {
        synchronized (lock) {
            this.sendBufferSize = size;

            if (state2 == 2) {
                try {
                    AsyncLogWriter.sink.setSendBufferSize(this.socket, size);
                    writer.flushing = true;
                } catch (final SocketException e) {
                    // A SocketException is rethrown as a ChannelException built from it and its
                    // description.
                    throw new ChannelException(e, ChannelException.describe(e));
                }
            }
        }
    }

}
