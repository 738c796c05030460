/*
 * Opens UDP sockets and preallocated random-access files. openSocket first creates an unbound
 * socket so that the reuse-address flag can be set before binding. If any step fails, it falls
 * back to the plain constructor, which binds in one step without setting that flag.
 */
package app.text;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class DatagramSocketOpener extends SocketTuner {
    @Override
    public boolean isReuseAddress(DatagramSocket socket) {
        // Any failure while reading the option is reported as false.
        try {
            return socket.getReuseAddress();
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    public DatagramSocket openSocket(InetAddress ssl, int port0, boolean reuseAddress) throws SocketException {
        try {
            DatagramSocket udpSocket = new DatagramSocket(null);
            udpSocket.setReuseAddress(reuseAddress);
            udpSocket.bind(new InetSocketAddress(ssl, port0));
            return udpSocket;
        } catch (Throwable th) {
            return new DatagramSocket(port0, ssl);
        }
    }

    @Override
    public RandomAccessFile openFile(String name, long size) throws IOException {
        RandomAccessFile res = new RandomAccessFile(name, "");
        res.seek(size);
        res.setLength(size);
        return res;
    }
}
