/*
 * Buffers outgoing bytes for a socket and drains them on a writer thread. append fills the active
 * buffer. flushLoop, holding the shared lock, copies the buffered bytes into a spare array,
 * switches between two fill buffers and may wait on a rate check. It then writes to the output
 * stream outside the lock and records the time and a running byte total. Write failures become a
 * ChannelException, which is handed to the enclosing connection.
 */
package app.text;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection extends BaseCodec implements ByteSink3 {

    // 發送緩衝區大小
    public int bufferSize2 = 256 * 1024;
    public int state = 1;
    public long bytesInWindow = 0L;
    public long lastActivity = 0L;
    public long bytesWritten = 0L;
    public SslConnection owner;

    public class WriterThread extends Thread {

        public byte activeBuffer;
        public byte[] buffer;
        public byte[][] buffers;
        public int count, copied;
        public boolean flushing, closing;
        public int stage = 4;
        public boolean running = true;
        public volatile Socket socket;
        public volatile OutputStream output;

        public WriterThread(boolean daemon) {

            this.setDaemon(daemon);
        }

        /**
         * Returns only when nothing is buffered and stage is not 2. With stage 2 and nothing
         * buffered, it blocks on lock until notified.
         */
        public final void flushLoop() {
            while (true) {
                synchronized (lock) {
                    if (count == 0) {
                        if (stage != 2) {
                            return;
                        }
                        try {
                            lock.wait(); // Wait for more data
                        } catch (InterruptedException e) {
                        }
                    }
                    if (flushing) {
                        flushing = false;
                        // Indices 0 and 1 are the alternating fill buffers, and index 2 holds the
                        // copy that is written out.
                        buffers = new byte[3][bufferSize2];

                    }
                }
                if (count > 0) {
                    try {
                        final byte[] byte2;
                        int count3;
                        synchronized (lock) {
                            // Copy data to temp buffer and reset
                            byte2 = buffers[2];
                            count3 = count;
                            System.arraycopy(buffer, 0, byte2, 0, count);
                            // Toggles between 0 and 1, so the next append fills the other buffer
                            // while this copy is written.
                            activeBuffer = (byte) (1 - activeBuffer);
                            buffer = buffers[activeBuffer];
                            count = 0;
                            // 限速：等待直到速率允許再寫入
                            long L1;
                            // A negative rate skips throttling. Otherwise owner.releaseWait() is
                            // called repeatedly until currentRate() no longer exceeds
                            // lastActivity.
                            if ((L1 = currentRate()) >= 0L) {
                                while (L1 > lastActivity) {
                                    owner.releaseWait();
                                    L1 = currentRate();
                                }
                            }
                        }
                        // The write happens outside the lock so appends can continue meanwhile.
                        // The timestamp and the window total are updated afterwards under the
                        // lock.
                        if (output != null) {
                            output.write(byte2, 0, count3);
                            synchronized (lock) {
                                bytesWritten = System.currentTimeMillis();
                                bytesInWindow += count3;
                            }
                            flush();
                        }
                    } catch (IOException e) {
                        synchronized (lock) {
                            // Errors are reported only while running, and are forwarded only when
                            // the enclosing connection's state is 2.
                            if (running) {
                                String message = ChannelException.describe(e);
                                int code = ChannelException.codeOf(e);
                                ChannelException error = new ChannelException(e, code, message);
                                SslConnection connection = ((SslConnection$1) SocketConnection.this).this$0;
                                if (connection.state == 2) {
                                    connection.handleError(error);
                                }
                            }
                        }
                    }
                }
            }

        }

        // Copies data into the active buffer; throws when it does not fit
        public static void append(WriterThread writer, byte[] data, int offset, int length) {
            // Copies as much as fits. For example, with count 262000 in a 262144-byte buffer and
            // length 500, 144 bytes are copied and count becomes 262144. The call then marks
            // closing and throws code 135.
            int copied = writer.copied = Math.min(writer.buffer.length - writer.count, length);
            System.arraycopy(data, offset, writer.buffer, writer.count, copied);
            int previousCount = writer.count;
            int copiedCount = writer.copied;
            writer.count = previousCount + copiedCount;
            if (copiedCount < length) {
                writer.closing = true;
                throw new ChannelException(null, 135,
                        StringTable.decode("",
                        1221, 22, 107));
            }
        }

    }

}
