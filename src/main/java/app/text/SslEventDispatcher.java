package app.text;

/**
 * Runs a pending connection callback (SSL status, server-authentication
 * prompt, failures and errors) under the connection's lock and wakes up
 * the threads waiting on it.
 */
public class SslEventDispatcher {

    public byte[] certificate;
    public String statusMessage;
    public Object expectedOwner;   // the handshake owner a result belongs to (pendingEvent 6)
    public Object payload;          // handed on when the handshake completes (pendingEvent 6)
    public ChannelException request;
    public String endpoint;
    public String host;
    public boolean[] trustFlags;
    public int pendingEvent;  // kind of callback to run; 0 = none
    public String subject;
    public SslConnection connection;
    public Object lock;

    public SslEventDispatcher(SslConnection connection) {
        this.connection = connection;
        this.lock = connection.lock;
    }

    public void dispatch() {

        synchronized(lock) {

            int event = pendingEvent;
            pendingEvent = 0;

            switch(event) {

                case 2: // SSL status

                    connection.fireSSLStatus(statusMessage);

                    break;

                case 3: // SSL server authentication (certificate prompt)

                    connection.fireSSLServerAuthentication(certificate, host, subject, statusMessage, trustFlags);

                    break;

                case 4:

                    connection.notifyRequest(request);

                    break;

                case 5:

                    connection.handleError(request);

                    break;
                case 6: // handshake finished; ignored if it belongs to an older handshake
                    {
                        SslConnection conn = connection;
                        ChannelException failure = request;
                        Object owner = expectedOwner;
                        Object result = payload;
                        if (conn.handshake.owner != owner) {
                            break;
                        }
                        if (failure != null) {
                            conn.recordFailure(failure);
                            conn.reportStatus(StringCodec.decode("",
                                    5147, 22, 24), conn.channel);
                        } else {
                            conn.reportStatus(StringCodec.decode("",
                                    5169, 23, 25), conn.channel);
                        }
                        conn.completeHandshake(failure, owner, result, true);
                        break;
                    }
                case 7:

                    connection.reportEndpointError(endpoint, request);

                    break;
                case 8:

                    connection.handleError2(request);

                    break;
            }

            this.lock.notifyAll();
        }
    }
}
