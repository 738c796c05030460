package app.text;
import java.lang.reflect.Field;
import java.net.Socket;

public class SocketConnection extends BaseCodec implements ByteSink3 {
	public int state2 = 0;
	public int level = 0;

	public Socket socket;

	/**
	 * Stores the level and, once the state is 2, passes it to the socket through reflection.
	 */
	public void applyLevel(int level) {
		synchronized (lock) {
			this.level = level;

			if (state2 == 2) {
				try {
					Field field = Class
							.forName(ThreeDsUtils.decode("", 167, 29, 113))
							.getField(ThreeDsUtils.decode("", 196, 16, 122));
					socket
							.getClass()
							.getMethod(ThreeDsUtils.decode("", 212, 9, 120),
									Class.forName(ThreeDsUtils.decode("", 221, 12, 3)),
									Object.class)
							.invoke(socket, field, level);

				} catch (Exception e) {
					throw new ChannelException(e,
							ChannelException.describe(e));
				}
			}
		}
	}
}
