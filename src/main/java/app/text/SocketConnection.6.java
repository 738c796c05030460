package app.text;

public class SocketConnection extends BaseCodec implements ByteSink3 {

    public int state2 = 0;

    public int stage = 0;

    public int closed7 = 0;

    public int state = 1;

    public Connection owner;

    // Advances the stage, passes the error to the owner and, once state2 reaches 3,
    // resets the owner and fails or closes it; then wakes the threads waiting on the lock.
    public static void finishRead(SocketConnection u2c, ChannelException ex) {
        if (u2c.stage == 2)
            u2c.stage = 3;
        if (u2c.closed7 == 0)
            u2c.owner.reportError(ex);
        boolean closed = u2c.state2 == 3;
        u2c.state2 = 0;
        if (closed) {
            if (u2c.closed7 == 0)
                ex = u2c.owner.lastError;
            if (ex != null)
                u2c.owner.reportError(ex);
            u2c.owner.clearState();
            u2c.owner.phase2 = 0;
            if (u2c.owner.state == 1) {
                ChannelException te;
                if ((te = u2c.owner.lastError) == null)
                    te = new ChannelException(null, 32000, StringDecoder2.decode("",
                            4531, 31, 46));
                u2c.owner.setFailure(te);
            } else if (u2c.owner.state != 0) {
                u2c.owner.handleError(u2c.owner.lastError);
            }
            Session session = u2c.owner.session;
            if (session != null) {
                session.locked = false;
            }
        }
        u2c.lock.notifyAll();
    }

}
