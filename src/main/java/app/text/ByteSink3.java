/*
 * Declares a byte output channel that can be written, flushed and closed, switched between
 * blocking modes, and given an error.
 */
package app.text;

public interface ByteSink3 {

    void close();

    void flush();

    void setBlocking(boolean blocking);

    void setError(ChannelException channelException);

    void write(byte[] data);

    void write(byte[] data, int offset, int length, int position, int count);

    int write(byte[] data, int offset, int length);
}
