/*
 * Runs the connection's SSL handshake on its own thread and reports the result through
 * connection.finish while holding connection.lock: null on success, or a ChannelException with
 * code 13003 carrying the IOException's message. Only IOException is caught. The flags array is
 * shared with the creator and passed to finish.
 */
package app.text;

import java.io.IOException;

public class HandshakeThread extends Thread
{
    public final boolean[] flags;
    public final SslConnectionState connection;

    @Override
    public void run()
    {
        try
        {
            this.connection.sslSocket.startHandshake();

            synchronized (this.connection.lock)
            {
                this.connection.finish(null, this.flags);
            }
        }
        catch (IOException e)
        {
            synchronized (this.connection.lock)
            {
                String message = StringDecoder2.decode("", 649, 38, 83) + e.getMessage() + "";
                ChannelException error = new ChannelException(null, 13003, message);
                this.connection.finish(error, this.flags);
            }
        }
    }

    public HandshakeThread(SslConnectionState connection, boolean[] flags)
    {
        super();
        this.connection = connection;
        this.flags = flags;
    }
}
