/*
 * Holds mutable decoding state in public fields with no methods: a connection, flags, integer
 * counters, an item vector and a byte buffer.
 */
package nts;

import java.util.Vector;

public class DecodeContext {
    public static final String text = StringDecoder2.decode("", 296, 5, 121);
    public Connection connection = null;
    public boolean active = false;
    public int count = 0;
    public int level = 1;
    public int index = 0;
    public int offset = 0;
    public boolean closed = false;
    public Vector items = new Vector<>();
    public ByteBuffer2 buffer = new ByteBuffer2();
}
