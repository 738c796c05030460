package app.text;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;

public class SocketConnection extends BaseCodec implements ByteSink3 {
    public int state2 = 0;
    public int val = 0;
    public Socket socket;

    public void setValue(int value) {
        synchronized (lock) {
            this.val = value;
            if (state2 == 2) {
                try {
                    // Applies the stored value to the socket through reflection
                    Field field = Class.forName(app.text.StringTable.text("", 233, 29, 125)).getField(app.text.StringTable.text("", 262, 13, 24));
                    Method method = socket.getClass().getMethod(app.text.StringTable.text("", 275, 9, 30), Class.forName(app.text.StringTable.text("", 284, 12, 90)), Object.class);
                    method.invoke(socket, field, this.val);
                } catch (Exception e) {
                    throw new ChannelException(e, ChannelException.describe(e));
                }
            }
        }
    }
}
