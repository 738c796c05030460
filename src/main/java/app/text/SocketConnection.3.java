package app.text;

public class SocketConnection
    extends BaseCodec
    implements ByteSink3
{

    public int state2 = 0;
    public int port = 0;

    /**
     * Sets the mode used for this connection.
     *
     * @param mode mode value
     * @throws ChannelException if the connection is in a state (other than 0 or 3) that does not allow the change
     */
    public void setMode(int mode) {
        synchronized (lock) {
            int currentState = state2;
            if (currentState != 0 && currentState != 3) {
                String s = ThreeDsUtils.
                    resolveMessage("", 507, 71,
                                   105);

                throw new ChannelException(null, 100,
                                           s);
            }
            port = mode;
        }
    }

}
