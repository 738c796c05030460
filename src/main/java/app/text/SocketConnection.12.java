/*
 * Holds a socket for an owning SslConnection and runs two nested threads around it that share one
 * `lock` monitor. ConnectThread keeps the socket's input stream and a byte ring buffer tracked by
 * `bufferPos`, `bufferLimit` and `mark`, and passes data to the owner through `deliver`.
 * WriterThread waits on the same monitor for its `stage` to change, then runs its flush steps
 * until its stage becomes 5. `reset` allocates the ring buffer, so the index and copy helpers
 * depend on it having run first.
 */
package app.text;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection extends BaseCodec implements ByteSink3 {
  public SslConnection owner;
  public Socket socket;
  /**
   * Also used by WriterThread.run as its wait limit in milliseconds, so the default gives a 1 ms
   * window.
   */
  public int state = 1;
  public int bytesSent = 0;
  public int bufferSize = 2048;
  public int maxBufferSize = 1048576;
  public boolean canWrite = true;
  public class ConnectThread extends Thread {
    public volatile InputStream input;
    public int stage = 4;
    public int bufferLimit;
    public int mark;
    public boolean closed = false;
    public boolean connected;
    public byte[] buffer;
    public boolean active = true;
    public volatile Socket socket;
    public int bufferPos;
    public boolean connecting = true;
    public boolean finished = false;
    public byte[] altBuffer = null;
    public int lastCount = -1;
    public boolean blocked = false;
    public boolean dataReceived;
    public boolean stopped = false;
    public byte[] chunk = null;
    public SocketConnector connectStatus = null;

    public static void attachSocket(ConnectThread q) {
      q.socket = q.outer().socket;
      try {
        // A null socket or a failing `getInputStream` both leave `input` null instead of throwing.
        if (q.socket != null) {
          q.input = q.socket.getInputStream();
        } else
          q.input = null;
      } catch (Exception x) {
        q.input = null;
      }
      q.finished = false;
    }
    public ConnectThread(boolean daemon) {
      setDaemon(daemon);
    }
    public final void reset() {

      this.stage = 2;
      this.lastCount = -1;
      bytesSent = SocketConnection.this.bytesSent;
      this.closed = false;
      // With the defaults this is max(2048, min(65536, 1048576)) + 1 = 65537, so `maxBufferSize`
      // only matters below 65536.
      int z = Math.max(SocketConnection.this.bufferSize, Math.min(65536, SocketConnection.this.maxBufferSize)) + 1;
      this.buffer = new byte[z];
      this.dataReceived = false;
      this.active = true;
      this.bufferPos = 0;
      this.mark = 0;
      this.bufferLimit = 0;
      // The second buffer, the same size as the first, exists only while the owner reports
      // `finished`.
      this.altBuffer = owner.finished ? new byte[z] : null;
    }

    public final boolean hasPending() {
      // True when `bufferPos` and `bufferLimit` differ; the result is also stored in `closed`.
      return this.closed = (advanceIndex(this.bufferPos, -this.bufferLimit) != 0);
    }
    public final int readChecked(int x, int n, int y) {
      x = advanceIndex(x, n);
      // Returns -1 when fewer than `y` slots separate the moved index from `bufferPos`; e.g.
      // length 10, bufferPos 3, x 8, n 4 gives x 2, distance 1, so y 2 yields -1.
      return (advanceIndex(this.bufferPos, -x) < y) ? -1 : x;
    }
    // Wraps an index around the ring buffer.
    public final int advanceIndex(int a, int b) {
      // Corrects only one wrap, so `a + b` must lie between -length and 2·length; e.g. 65530 + 10
      // on 65537 slots gives 3.
      int n = a + b;
      if (n < 0)
        n += buffer.length;
      else if (n >= buffer.length)
        n -= buffer.length;
      return n;
    }
    public final void copyFromBuffer(byte[] buf, int n) {
      if (this.bufferPos > this.bufferLimit) {
        System.arraycopy(this.buffer, this.bufferLimit, buf, 0, n);
      } else if (this.bufferLimit + n <= this.buffer.length) {
        System.arraycopy(this.buffer, this.bufferLimit, buf, 0, n);
      } else {
        // The run crosses the end of the array: with length 10, bufferLimit 8 and n 5, two bytes
        // come from index 8 and three from index 0.
        System.arraycopy(this.buffer, this.bufferLimit, buf, 0, this.buffer.length - this.bufferLimit);
        System.arraycopy(this.buffer, 0, buf, this.buffer.length - this.bufferLimit, n - (this.buffer.length - this.bufferLimit));
      }
    }
    public final void deliver(byte[] buf, boolean flag) {
      synchronized (lock) {
        // Waits on the shared monitor until writing is allowed, or ends if another thread changes
        // `stage` or clears `active`.
        while (this.stage == 2 && this.active) {
          if (SocketConnection.this.canWrite) {
            SslConnection conn = SocketConnection.this.owner;

            if (buf == this.altBuffer) {
              int len = conn.length;
            }

            conn.flush();
            conn.receive(buf, flag);
            // The data is accepted, so the read boundary moves up to the mark and waiting threads
            // are woken.
            this.bufferLimit = this.mark;
            lock.notifyAll();

            return;
          }
          try {
            lock.wait();
          } catch (InterruptedException interruptedException) {}
        }
        // Without delivery, the mark falls back to `bufferLimit` and `lastCount` is cleared.
        this.mark = this.bufferLimit;
        this.lastCount = -1;
        return;
      }
    }
    public final void reportError(ChannelException ex) {
      synchronized (lock) {
        // Errors are forwarded only while this thread is in stage 2 and the owner's state is 2.
        if (this.stage != 2 || SocketConnection.this.owner.state != 2)
          return;
        SocketConnection.this.owner.handleError(ex);
      }
    }
    public static boolean setActive(ConnectThread x, boolean b) {
      x.active = b;
      return b;
    }
    public static boolean isOpen(ConnectThread x) {
      // Stage 5 counts as ended even while the thread is still alive.
      return (x.isAlive() && x.connecting && x.stage != 5);
    }
  }
  public class WriterThread extends Thread {
    public int copied;
    public volatile OutputStream output;
    public volatile Socket socket;
    public int stage = 4;
    public boolean closing;
    public boolean running = true;

    public void run() {
      Thread.currentThread().setName(String.valueOf(SocketConnection.this.owner.getClass()) + StringDecoder2.decodeString("", 1243, 7, 28));
      while (this.stage != 5) {
        synchronized (lock) {
          long start = System.currentTimeMillis();
          // Wait until the stream is ready or the delay runs out.
          while (true) {
            // The deadline is fixed at loop entry, so wakeups that leave the stage unchanged only
            // shorten the remaining wait.
            long remaining = start + SocketConnection.this.state - System.currentTimeMillis();
            // Stage 1 is checked before the deadline and wins even if the time has run out; it
            // becomes 2 with an output stream or 5 without one.
            if (this.stage == 1) {
              this.stage = (this.output != null) ? 2 : 5;
              break;
            }
            if (remaining <= 0L) {
              this.stage = 5;
              break;
            }
            this.stage = 4;
            try {
              lock.wait(remaining);
            } catch (InterruptedException interruptedException) {}
          }
        }
        flushLoop();
        synchronized (lock) {
          if (this.socket != null) {
            Object attachment = SocketConnection.this.owner.attachment;
            flushPending();
          }
        }
      }
    }
    public final void flush() {
      synchronized (lock) {
        // `closing` acts as a one-shot flag: clearing it first means repeat calls advance the
        // state only once.
        if (this.running && this.closing) {
          this.closing = false;
          SocketConnection.this.advanceState();
        }
      }
    }

    private SocketConnection outer() {
      return SocketConnection.this;
    }
  }
}
