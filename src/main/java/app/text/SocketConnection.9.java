package app.text;

import java.net.Socket;

public class SocketConnection extends BaseCodec implements ByteSink3 {
    public int state2 = 0;

    public ConnectThread reader = null;
    public WriterThread writer = null;
    public String host = "";
    public boolean closed2 = false;
    public boolean finished = false;
    public Socket socket;


    public void setRunning(boolean running) {
        finished = running;
    }


    public void setMessage(String message) {
        int state;
        synchronized(lock) {
            state = state2;
            // only allowed before connecting or after finishing
            if (state != 0 && state != 3) {
                throw new ChannelException(null, 101, StringDecoder2.decodeText("",
                        436, 71, 124));
            }
            if (message == null) {
                message = "";
            }
            host = message;
        }
    }

    public void setInterrupted(boolean closed) {
        synchronized (lock) {
            closed2 = closed;
        }
    }


    /**
     * Marks this connection finished, stops the worker threads and drops the socket.
     */
    public final void close4() {
        state2 = 3;
        synchronized (lock) {
            ConnectThread reader = this.reader;
            if (reader != null) {
            	if (reader.state != 5) {
            		reader.state = 4;
	                lock.notifyAll();
	            }
            }
            WriterThread writer = this.writer;
            if (writer != null) {
                WriterThread.abort(writer);
            }
        }
        socket = null;
    }
}
