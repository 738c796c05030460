/*
 * Implements NetworkIo with socket tuning calls that do nothing, a datagram-bound check that
 * always reports false, and file opening that first cuts an existing file to a requested length.
 * openFile deletes the file when position is 0; otherwise it truncates the file through a
 * temporary copy, then returns a RandomAccessFile placed at position.
 */
package app.text;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class NetworkFileAdapter implements NetworkIo {
    /**
     * Shared by all instances and bumped on each truncation, so successive backup names differ.
     */
    public static int backupIndex;

    @Override
    public void setDatagramTimeout(DatagramSocket socket, int timeout) {}

    @Override
    public void setDatagramBuffers(DatagramSocket socket, int size) {}

    @Override
    public void setSocketTimeout(Socket socket, int timeout) {}

    @Override
    public void connectDatagram(DatagramSocket socket, InetAddress address, int port) {}

    @Override
    public void setSocketBuffers(Socket socket, int size) {}

    @Override
    public boolean isDatagramBound(DatagramSocket socket) {
        return false;
    }

    @Override
    public DatagramSocket openDatagram(InetAddress address, int port, boolean flag) throws SocketException {
        // flag is not used; the socket binds to the given local port and address.
        return new DatagramSocket(port, address);
    }

    @Override
    public void setPacketData(DatagramPacket packet, byte[] data, int offset, int length) {
        // Copying the slice means later writes to data do not change the packet.
        byte[] buffer = new byte[length];
        System.arraycopy(data, offset, buffer, 0, length);
        packet.setData(buffer);
        packet.setLength(length);
    }

    @Override
    public RandomAccessFile openFile(String filename, long position) throws IOException {
        File file = new File(filename);
        
        if (position == 0L) {
            if (file.exists()) {
                file.delete();
            }
            return new RandomAccessFile(filename, "");
        } else {
            if (file.exists()) {
                // Keep only the first 'position' bytes of the existing file
                File backupFile = new File(filename + backupIndex++);
                file.renameTo(backupFile);
                
                FileInputStream inStream = new FileInputStream(backupFile);
                FileOutputStream outStream = new FileOutputStream(filename);
                byte[] buffer = new byte['\u1000'];
                long remaining = position;
                boolean pad = false;
                
                do {
                    int bytesRead = inStream.read(buffer);
                    // A file shorter than position ends here and stays shorter than position.
                    if (bytesRead == -1) break;
                    
                    // pad marks the last chunk. Example: position 5000 with 4096-byte reads writes
                    // 4096 bytes, then 904 of the next read, then stops.
                    pad = (long) bytesRead >= remaining;
                    outStream.write(buffer, 0, (int) (pad ? remaining : (long) bytesRead));
                    remaining -= bytesRead;
                } while (!pad);
                
                outStream.close();
                inStream.close();
                backupFile.delete();
            }
            
            RandomAccessFile raf = new RandomAccessFile(filename, "");
            // Seeking past the end is allowed; the file grows only when written.
            raf.seek(position);
            return raf;
        }
    }
}
