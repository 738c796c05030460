/*
 * Runs a background thread that opens a TCP socket to a configured host and port, optionally bound
 * to a local address and port, and then reads incoming bytes either into a filter or into a ring
 * buffer. The outer object holds the endpoint settings and the lock. The inner thread's state
 * field is checked under that lock before and after each blocking step, and it decides whether an
 * attempt goes ahead, is dropped, or the thread ends. On success the owner is notified; on failure
 * the error goes to finishRead and the thread waits before checking its state again.
 */
package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

public class SocketConnection extends BaseCodec implements ByteSink3 {
   /**
    * Besides its own meaning, waitForRetry uses this value as the length of its wait in
    * milliseconds.
    */
   public int state = 1;
   /**
    * Set to 2 under the lock once a socket's streams are in place, just before waiters on the lock
    * are woken.
    */
   public int state2 = 0;
   public String host = "";
   public int port = 0;
   /**
    * Empty local host together with a zero local port means the socket is not explicitly bound
    * before connecting.
    */
   public String localHost = "";
   public int localPort = 0;
   /**
    * When non-null, incoming bytes go straight to this filter, and the ring buffer is not used.
    */
   public SuiteFlags filter = null;
   /**
    * When a fixed local port is requested, true makes the socket set address reuse before binding
    * to it.
    */
   public boolean finished;
   /**
    * Starting value of the IPv6 preference for each fresh attempt, unless the flags == 3 path
    * replaces it.
    */
   public boolean connected;
   public int flags;
   public SslConnection owner;

   public class ConnectThread extends Thread {
      public byte[] buffer;
      public int bufferLimit;
      public volatile Socket socket2;
      public boolean closed;
      public volatile InputStream isIn;
      public boolean dataAvailable;
      public int bufferPos;
      public int state = 4;
      public boolean lastCount = false;
      public boolean active = true;
      public boolean idle = true;
      public int lastResult = -1;
      public byte[] connectStatus = null;
      public SocketConnector conf = null;

      @Override
      public void run() {
         // The thread name is the owner's class plus a fixed decoded suffix, which helps identify
         // the thread in dumps.
         this.setName(SocketConnection.this.owner.getClass() + StringDecoder2.decodeString("", 1192, 7, 74));

         // Each pass makes at most one connection attempt and then waits; a state of 5 ends the
         // thread.
         while(this.state != 5) {
            // leaving this block skips straight to closing and waiting for the next attempt
            attempt: {
               synchronized(SocketConnection.this.lock) {
                  // Only state 2 asks for an attempt; any other value goes straight to close and
                  // wait.
                  if (this.state != 2) {
                     break attempt;
                  }
               }

               // A socket already present is used as it is: none of the resolving or binding below
               // runs for it, and a failure leaves it open.
               boolean reused = this.socket2 != null;

               try {
                  if (!reused) {
                     // An empty host is an error with code 102; the owner's busy flag only chooses
                     // which message is given.
                     if (SocketConnection.this.host.length() == 0) {
                        if (SocketConnection.this.owner.isBusy()) {
                           throw new ChannelException(null, 102, StringDecoder2.decodeString("", 602, 36, 113));
                        }

                        throw new ChannelException(null, 102, StringDecoder2.decodeString("", 638, 34, 77));
                     }

                     synchronized(SocketConnection.this.lock) {
                        // The state is checked again because it may have changed while the host
                        // check ran; idle is cleared under the same lock so other threads see
                        // setup in progress.
                        if (this.state != 2) {
                           break attempt;
                        }

                        this.idle = false;
                     }

                     boolean preferIpv6Local = SocketConnection.this.connected;
                     // With flags 3 the connector either returns a remembered IPv6 preference or
                     // tries to open a socket itself. A returned socket counts as preferring IPv6,
                     // and null counts as not preferring it.
                     if (SocketConnection.this.flags == 3) {
                        SocketConnection.this.owner.fireLog(3, StringDecoder2.decodeString("", 672, 30, 51) + SocketConnection.this.localHost + StringDecoder2.decodeString("", 702, 18, 37) + SocketConnection.this.host, StringDecoder2.decodeString("", 720, 4, 56));
                        this.conf.setEndpoint(SocketConnection.this.localHost, SocketConnection.this.host);
                        if (this.conf.configured) {
                           preferIpv6Local = this.conf.preferIpv6;
                           SocketConnection.this.owner.fireLog(3, StringDecoder2.decodeString("", 724, 43, 109) + (preferIpv6Local ? StringDecoder2.decodeString("", 767, 4, 32) : StringDecoder2.decodeString("", 771, 4, 26)), StringDecoder2.decodeString("", 775, 4, 10));
                        } else {
                           this.socket2 = this.conf.openSocket(SocketConnection.this.localPort, SocketConnection.this.port, SocketConnection.this.finished, SocketConnection.this.owner.isConnected2());
                           if (this.socket2 == null) {
                              SocketConnection.this.owner.fireLog(3, StringDecoder2.decodeString("", 779, 57, 8), StringDecoder2.decodeString("", 836, 4, 45));
                              preferIpv6Local = false;
                           } else {
                              preferIpv6Local = true;
                           }
                        }
                     }

                     if (this.socket2 == null) {
                        InetAddress targetAddr = InetAddress.getByName(SocketConnection.this.host);
                        // If IPv6 is preferred but the name resolved to an IPv4 address, the host
                        // is resolved again through resolveAddress with true.
                        if (preferIpv6Local && targetAddr.getClass() == Inet4Address.class) {
                           targetAddr = StringDecoder2.resolveAddress(SocketConnection.this.host, true);
                        }

                        if (SocketConnection.this.localHost.length() <= 0 && SocketConnection.this.localPort == 0) {
                           // When isConnected2 is true, the socket is created with Proxy.NO_PROXY,
                           // so it connects directly and ignores any default SOCKS proxy setting.
                           if (SocketConnection.this.owner.isConnected2()) {
                              this.socket2 = new Socket(Proxy.NO_PROXY);
                              this.socket2.connect(new InetSocketAddress(targetAddr, SocketConnection.this.port));
                           } else {
                              this.socket2 = new Socket(targetAddr, SocketConnection.this.port);
                           }
                        } else {
                           String localAddrNeeded = SocketConnection.this.localHost;
                           // With no local host given, a decoded default name is used; for a
                           // non-loopback target the machine's own host name is used instead.
                           if (localAddrNeeded == null || localAddrNeeded.length() == 0) {
                              localAddrNeeded = StringDecoder2.decodeString("", 840, 9, 90);
                              if (!targetAddr.isLoopbackAddress()) {
                                 localAddrNeeded = InetAddress.getLocalHost().getHostName();
                              }
                           }

                           // the local address must be of the same family as the target
                           InetAddress[] localAddrs = InetAddress.getAllByName(localAddrNeeded);
                           InetAddress localAddr = null;

                           for(int i = 0; i < localAddrs.length; ++i) {
                              // The first local address of the same class as the target is taken,
                              // so an IPv4 target gets an IPv4 local address; if none matches,
                              // error 1118 is thrown.
                              if (localAddrs[i].getClass() == targetAddr.getClass()) {
                                 localAddr = localAddrs[i];
                                 localAddrNeeded = localAddr.getHostAddress();
                                 break;
                              }
                           }

                           if (localAddr == null) {
                              throw new ChannelException(null, 1118, StringDecoder2.decodeString("", 849, 33, 24));
                           }

                           SecurityManager sec = System.getSecurityManager();
                           // A local port of 0 lets the system pick an ephemeral port on the
                           // chosen local address.
                           if (SocketConnection.this.localPort == 0) {
                              if (SocketConnection.this.owner.isConnected2()) {
                                 this.socket2 = new Socket(Proxy.NO_PROXY);
                                 this.socket2.bind(new InetSocketAddress(localAddr, 0));
                                 this.socket2.connect(new InetSocketAddress(targetAddr, SocketConnection.this.port));
                              } else {
                                 this.socket2 = new Socket(targetAddr, SocketConnection.this.port, localAddr, 0);
                              }
                           } else {
                              // For a fixed local port, the security manager, if one is installed,
                              // is asked first and may throw SecurityException. That exception is
                              // caught below like any other failure.
                              if (sec != null) {
                                 sec.checkConnect(localAddrNeeded, SocketConnection.this.localPort);
                              }

                              if (SocketConnection.this.finished) {
                                 if (SocketConnection.this.owner.isConnected2()) {
                                    this.socket2 = new Socket(Proxy.NO_PROXY);
                                 } else {
                                    this.socket2 = new Socket();
                                 }

                                 // SO_REUSEADDR only takes effect if it is set before bind, which
                                 // is why the socket is created unbound here.
                                 this.socket2.setReuseAddress(true);
                                 this.socket2.bind(new InetSocketAddress(localAddr, SocketConnection.this.localPort));
                                 this.socket2.connect(new InetSocketAddress(targetAddr, SocketConnection.this.port));
                              } else {
                                 if (SocketConnection.this.owner.isConnected2()) {
                                    this.socket2 = new Socket(Proxy.NO_PROXY);
                                    this.socket2.bind(new InetSocketAddress(localAddr, SocketConnection.this.localPort));
                                    this.socket2.connect(new InetSocketAddress(targetAddr, SocketConnection.this.port));
                                 } else {
                                    this.socket2 = new Socket(targetAddr, SocketConnection.this.port, localAddr, SocketConnection.this.localPort);
                                 }
                              }
                           }
                        }
                     }

                     synchronized(SocketConnection.this.lock) {
                        // Connecting can block for a long time, so the state is checked again
                        // before the socket is handed on.
                        if (this.state != 2) {
                           break attempt;
                        }
                     }

                     if (SocketConnection.this.flags == 3) {
                        SocketConnection.this.owner.fireLog(3, StringDecoder2.decodeString("", 1011, 45, 90) + (preferIpv6Local ? StringDecoder2.decodeString("", 1056, 4, 84) : StringDecoder2.decodeString("", 1060, 4, 7)) + StringDecoder2.decodeString("", 1064, 13, 92), StringDecoder2.decodeString("", 1077, 4, 5));
                        // The preference that just worked is stored, so the next attempt with
                        // flags 3 skips probing.
                        this.conf.configured = true;
                        this.conf.preferIpv6 = preferIpv6Local;
                     }
                  }

                  if (reused) {
                     // Lingering is turned off on a reused socket, so a later close does not wait
                     // for unsent data.
                     this.socket2.setSoLinger(false, 0);
                  }

                  SocketConnection.this.attach(this.socket2, false);
                  synchronized(SocketConnection.this.lock) {
                     // Streams are only set up if no stop arrived meanwhile; otherwise a socket
                     // opened by this attempt is closed through the owner.
                     if (this.state == 2) {
                        this.isIn = this.socket2.getInputStream();
                        SocketConnection.initStreams(SocketConnection.this, this.socket2);
                     }

                     if (this.state == 2) {
                        // Waiters on the lock are woken after state2 becomes 2, so they see the
                        // connected state when they recheck.
                        SocketConnection.this.state2 = 2;
                        SocketConnection.this.lock.notifyAll();
                        SocketConnection.this.owner.notifyReady();
                        SocketConnection.this.updateWarnings(null);
                        SocketConnection.this.advanceState();
                     } else if (!reused) {
                        try {
                           SocketConnection.this.owner.disconnect(false, this.socket2);
                        } catch (IOException ignore) {
                        }
                     }

                     // Idle goes back to true whether the socket was kept or dropped.
                     this.idle = true;
                  }
               } catch (Exception e) {
                  // Only a socket this attempt created is closed here; a reused socket is left
                  // alone.
                  if (!reused && this.socket2 != null) {
                     try {
                        SocketConnection.this.owner.disconnect(false, this.socket2);
                     } catch (IOException ignore) {
                     }
                  }

                  // A failed attempt clears the connector's remembered preference and endpoints,
                  // so the next attempt probes again.
                  if (!reused && SocketConnection.this.flags == 3) {
                     SocketConnection.this.owner.fireLog(3, StringDecoder2.decodeString("", 1081, 36, 51), StringDecoder2.decodeString("", 1117, 4, 14));
                     this.conf.configured = false;
                     this.conf.preferIpv6 = false;
                     this.conf.host = "";
                     this.conf.localHost = "";
                  }

                  synchronized(SocketConnection.this.lock) {
                     // The failure is reported only while an attempt is still requested, and state
                     // 4 then stops another attempt from starting on the next pass.
                     if (this.state == 2) {
                        SocketConnection.finishRead(SocketConnection.this, new ChannelException(e, ChannelException.describe(e)));
                        this.state = 4;
                     }

                     this.idle = true;
                  }
               }

               // Reached after success or failure alike; a break from the attempt skips this line.
               this.socket2 = null;
            }

            close();
            this.waitForRetry();
         }

      }

      public final boolean readAvailable() throws IOException {
         // Filter path: a scratch array of 16384 bytes is created once and reused, each chunk is
         // handed to the filter under the lock, and end of stream returns false.
         if (SocketConnection.this.filter != null) {
            if (this.connectStatus == null) {
               this.connectStatus = new byte[16384];
            }

            try {
               int count = this.isIn.read(this.connectStatus, 0, this.connectStatus.length);
               if (count == -1) {
                  return false;
               }

               synchronized(SocketConnection.this.lock) {
                  SocketConnection.this.filter.processChunk(this.connectStatus, 0, count);
               }
            } catch (InterruptedIOException pinch) {
            }

            return true;
         } else {
            // In the ring buffer, bufferPos is where the next bytes are written and bufferLimit is
            // where unread data starts.
            int maxRead;
            int wasRead;
            // ring buffer: fill from the write position up to the end
            if (this.bufferPos >= this.bufferLimit) {
               // Example: with a length of 8192, bufferPos 8000 and bufferLimit 0, at most 191
               // bytes are read, so the end stays one slot short of the read position.
               maxRead = this.buffer.length - this.bufferPos;
               // keep one slot free so a full buffer is not taken for an empty one
               if (this.bufferLimit == 0) {
                  --maxRead;
               }

               try {
                  wasRead = this.isIn.read(this.buffer, this.bufferPos, maxRead);
                  // The owner receives the exact slice just filled, for its own byte accounting.
                  SocketConnection.this.owner.recordBytes(1, this.buffer, this.bufferPos, wasRead);
               } catch (InterruptedIOException ignore) {
                  return true;
               }

               if (wasRead == -1) {
                  return false;
               }

               this.bufferPos = advance(this.bufferPos, wasRead);
               this.dataAvailable = true;
            }

            // after wrapping, fill up to just before the read position
            if (this.bufferPos < this.bufferLimit) {
               // Example: bufferPos 0 and bufferLimit 100 give a limit of 99 bytes; a larger gap
               // is capped at 2048 per call.
               maxRead = this.bufferLimit - this.bufferPos - 1;
               if (maxRead > 2048) {
                  maxRead = 2048;
               }

               try {
                  wasRead = this.isIn.read(this.buffer, this.bufferPos, maxRead);
                  SocketConnection.this.owner.recordBytes(1, this.buffer, this.bufferPos, wasRead);
                  // End of stream in this second read returns true; the method returns false only
                  // when end of stream is seen in the first branch or on the filter path.
                  if (wasRead == -1) {
                     return true;
                  }
               } catch (InterruptedIOException pinch) {
                  return true;
               }

               this.bufferPos = advance(this.bufferPos, wasRead);
               this.dataAvailable = true;
            }

            return true;
         }
      }

      /**
       * Waits under the lock until the state becomes 1, in which case it calls reset and returns.
       * If the wait time runs out first, it sets the state to 5, which ends run.
       */
      public final void waitForRetry() {
         synchronized(SocketConnection.this.lock) {
            // The start time for the wait; the time left is the outer state value plus this time,
            // minus the current time.
            long endTime = System.currentTimeMillis();

            long remaining;
            while(true) {
               remaining = SocketConnection.this.state + endTime - System.currentTimeMillis();
               if (this.state == 1) {
                  break;
               }

               if (remaining <= 0L) {
                  this.state = 5;
                  return;
               }

               // Keeps the state at 4 while waiting; a notify on the lock or a timeout brings the
               // loop back to check the state and the time left.
               this.state = 4;

               try {
                  SocketConnection.this.lock.wait(remaining);
               } catch (InterruptedException ignore) {
               }
            }

            reset();
         }
      }
   }
}
