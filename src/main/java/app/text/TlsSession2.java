/*
 * Holds per-connection TLS record state: one outgoing and one incoming TlsSession for each of
 * epochs 0, 1 and 2, plus secrets, IVs and start metadata. start may run only once, and a second
 * call throws. initCiphers lazily builds the epoch-2 pair from the negotiated SuiteFlags, and
 * setSequenceNumber addresses a slot by epoch and direction. parseSettings decodes the tagged
 * settings bytes held in params into a ClientInfo2. Record data is either passed straight to the
 * connection or queued in outgoing, depending on state, and certificate and status events go to
 * the connection's listener when one is set.
 */
package app.text;

public class TlsSession2 implements ByteSink3, SSLEventListener, ProviderCallback {
   public Config2 connection;
   public String hostName;
   public SuiteFlags params;
   /**
    * Collects record data while state is not 2.
    */
   public ByteBuilder outgoing;
   public ByteBuilder incoming;
   /**
    * When this is 2, onRecord sends data to the connection directly instead of buffering it.
    */
   public int state;
   public TlsSession epochZeroOut;
   public TlsSession epochZeroIn;
   public TlsSession epochOneOut;
   public TlsSession epochOneIn;
   public TlsSession epochTwoOut;
   public TlsSession epochTwoIn;
   public byte[] sendSecret;
   public byte[] recvSecret;
   public byte[] sendIv;
   public byte[] recvIv;
   public boolean started;
   public int protocolVersion;
   public long startTime;
   public TlsSession pendingState;
   /**
    * Stays -1 until start assigns an id.
    */
   public long sessionId;
   public static final byte[] EMPTY_IV;
   public static final byte[] EMPTY_KEY;
   public static final byte[] EMPTY_BYTES;

   // Picks the record state for the given epoch and direction and sets its sequence number.
   public void setSequenceNumber(int epoch, boolean sending, long sequenceNumber) {
      TlsSession session;
      // For example, epoch 1 with sending true selects epochOneOut, and epoch 2 with sending false
      // selects epochTwoIn.
      switch(epoch) {
      case 0:
         if(sending) {
            // getClass on connection throws NullPointerException when connection is null, before
            // the slot is read.
            this.connection.getClass();
            session = this.epochZeroOut;
         } else {
            this.connection.getClass();
            session = this.epochZeroIn;
         }
         break;
      case 1:
         if(sending) {
            this.connection.getClass();
            session = this.epochOneOut;
         } else {
            this.connection.getClass();
            session = this.epochOneIn;
         }
         break;
      case 2:
         if(sending) {
            this.connection.getClass();
            session = this.epochTwoOut;
         } else {
            this.connection.getClass();
            session = this.epochTwoIn;
         }
         break;
      default:
         session = null;
      }

      session.sequenceNumber = sequenceNumber;
   }

   public void initCiphers() {
      // Only epochTwoOut is checked, so a later call keeps both existing epoch-2 states.
      if(this.epochTwoOut == null) {
         // The outgoing state is sized by keySize and the suite IV size, while the incoming one
         // uses macSize with the same IV size.
         this.epochTwoOut = TlsSession.create(this.params.keySize, this.params.getIvSize());
         this.epochTwoIn = TlsSession.create(this.params.macSize, this.params.getIvSize());
      }

   }

   public void start(long id, int version) {
      // A second call throws ChannelException with code 0 and leaves the first id, version and
      // start time unchanged.
      if(this.started) {
         throw new ChannelException(0, StringDecoder.decode("", 152, 39, 9));
      } else {
         this.started = true;
         // Wall-clock milliseconds plus the connection clock's elapsed value for argument 0.
         this.startTime = System.currentTimeMillis() + this.connection.clock.elapsed(0L);
         this.sessionId = id;
         this.protocolVersion = version;
         this.connection.logMessage3(StringDecoder.decode("", 191, 24, 82) + id + StringDecoder.decode("", 215, 12, 63) + version + "");
      }
   }

   // Reads tagged fields until the buffer is exhausted; unknown tags are skipped.
   public ClientInfo2 parseSettings() {
      byte[] settings = this.params.settings;
      // Missing settings bytes yield null rather than an empty ClientInfo2.
      if(settings == null) {
         return null;
      } else {
         ClientInfo2 info = new ClientInfo2();
         ChecksumReader reader = new ChecksumReader(settings);
         // These defaults stay for any tag that is absent: second starts at 65527 and the other
         // fields set here start at 0.
         info.first = 0;
         info.second = 65527;
         info.third = 0;
         info.fourth = 0;
         info.fifth = 0;
         info.sixth = 0;
         info.seventh = 0;
         info.eighth = 0;
         info.ninth = 0;

         // Each entry begins with a varint tag, and a repeated tag overwrites the earlier value.
         while(reader.remaining() > 0) {
            switch((int)reader.readVarLong((int[])null)) {
            case 0:
               // Tags 0 and 2 carry a varint length followed by that many bytes.
               info.name = reader.skipBytes((int)reader.readVarLong((int[])null));
               break;
            case 1:
               // Numeric fields are read through reader.checksum and truncated to int.
               info.first = (int)reader.checksum();
               break;
            case 2:
               info.value = reader.skipBytes((int)reader.readVarLong((int[])null));
               break;
            case 3:
               info.second = (int)reader.checksum();
               break;
            case 4:
               info.third = (int)reader.checksum();
               break;
            case 5:
               info.fourth = (int)reader.checksum();
               break;
            case 6:
               info.fifth = (int)reader.checksum();
               break;
            case 7:
               info.sixth = (int)reader.checksum();
               break;
            case 8:
               info.seventh = (int)reader.checksum();
               break;
            case 9:
               info.eighth = (int)reader.checksum();
               break;
            case 10:
               info.tenth = (int)reader.checksum();
               break;
            case 11:
               info.eleventh = (int)reader.checksum();
               break;
            case 12:
               // Tag 12 must be followed by a zero varint, and any other value aborts parsing with
               // ChannelException.
               if(reader.readVarLong((int[])null) != 0L) {
                  throw new ChannelException(null, -1, StringDecoder.decode("", 3053, 41, 109));
               }
               info.enabled = true;
               break;
            case 13:
               reader.skipBytes((int)reader.readVarLong((int[])null));
               break;
            case 14:
               info.ninth = (int)reader.checksum();
               break;
            default:
               // Unknown tags are treated as length-prefixed like tag 13 and skipped, so
               // unrecognised entries don't stop parsing.
               reader.skipBytes((int)reader.readVarLong((int[])null));
            }
         }

         return info;
      }
   }

   public TlsSession2(Config2 connection) {
      this.hostName = "";
      this.params = null;
      this.outgoing = new ByteBuilder();
      this.incoming = new ByteBuilder();
      this.state = 0;
      this.epochZeroOut = null;
      this.epochZeroIn = null;
      this.epochOneOut = null;
      this.epochOneIn = null;
      this.epochTwoOut = null;
      this.epochTwoIn = null;
      // Secrets and IVs start as zero-length arrays, and recvIv uses BaseCodec's array rather than
      // one of this class's.
      this.sendSecret = EMPTY_KEY;
      this.recvSecret = EMPTY_BYTES;
      this.sendIv = EMPTY_IV;
      this.recvIv = BaseCodec.EMPTY_BYTES;
      this.started = false;
      this.protocolVersion = 0;
      this.startTime = 0L;
      this.pendingState = null;
      this.sessionId = -1L;
      this.connection = connection;
   }

   @Override
   public void onRecord(byte[] data, int offset, int length, int type, int flags) {
      // Outside state 2 the bytes are appended to outgoing instead of being sent.
      if(this.state == 2) {
         this.connection.sendData(data);
      } else {
         this.outgoing.append(data);
      }

   }

   @Override
   public void fireSSLServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
      new ConnectionEnd(9, certEncoded, "", "", Newlines.NEWLINE_BYTES, "");
      SSLEventListener listener;
      // The cast requires connection to be a ForwardingLogger, or a ClassCastException follows,
      // and the event is dropped when listener6 is null.
      if((listener = ((ForwardingLogger)this.connection).listener6) != null) {
         listener.fireSSLServerAuthentication(certEncoded, certSubject, certIssuer, status, accept);
      }

   }

   @Override
   public void fireSSLStatus(String message) {
      SSLEventListener listener;
      if((listener = ((ForwardingLogger)this.connection).listener6) != null) {
         listener.fireSSLStatus(message);
      }

   }

   @Override
   public void onFlag(boolean flag) {
   }

   @Override
   public void onData(byte[] data) {
   }

   @Override
   public int write(byte[] buffer, int offset, int length) {
      // Reports that no bytes were taken.
      return 0;
   }

   @Override
   public void handleError(ChannelException error) {
   }

   @Override
   public void flush() {
      // Sets the connection's state to 2, not this object's state field.
      this.connection.setState(2);
   }

   @Override
   public void onCertificate(String host, byte[] certificate, String subject, String issuer, String status, boolean[] accept) {
      // Only dereferences connection, so the certificate and accept array are left untouched.
      this.connection.getClass();
   }

   @Override
   public void onCipherInfo(String name, String protocol, String algorithm, int[] sizes, String[] names, String[] values, String[] extras) {
      this.connection.getClass();
   }

   @Override
   public void close() {
   }

   static {
      // Three separate zero-length arrays, so the defaults assigned in the constructor are
      // distinct objects.
      EMPTY_BYTES = new byte[0];
      EMPTY_IV = new byte[0];
      EMPTY_KEY = new byte[0];
   }
}
