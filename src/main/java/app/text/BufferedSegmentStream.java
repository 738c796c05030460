/*
 * Buffers outgoing bytes as chunks in a queue, letting each write accept only as many bytes as
 * remaining() allows, and stores incoming records in a sparse index. The constructor picks a
 * window limit from the low two bits of startOffset and builds the credit window that remaining()
 * reads. remaining() combines that window's span, the session's flow counter and budget, the bytes
 * already buffered, and a lifetime cap of 1048576 accepted bytes. A short write still queues what
 * fits before throwing.
 */
package app.text;

import java.util.Hashtable;
import java.util.Vector;

public class BufferedSegmentStream extends BaseCipher {

    public SyncTask session;
    public long startOffset = 0L;
    /**
     * Always 0 to 3, taken from startOffset & 3.
     */
    public int mode = 0;
    public boolean errored = false;
    public int lastReadCount = 0;
    public boolean started = false;
    public boolean truncated = false;

    public EncodingState chunks = new EncodingState();
    public Vector segments = new Vector();
    public Hashtable segmentMap = new Hashtable();

    public int bytesRead = 0;

    public long mark = 0L;
    public boolean closed = false;
    public boolean endFlag = false;

    public SparseBuffer index = new SparseBuffer();
    public boolean complete = false;
    public long spare = 0L;
    public CreditWindow window = null;

    public BufferedSegmentStream(SyncTask session, long startOffset) {
        this.mode = (int)(startOffset & 3L);
        this.startOffset = startOffset;
        this.session = session;
        ClientInfo2 info = session.getSource().getInfo();
        long dw = info.defaultWindow;

        long maxWindow;
        // Mode 0 uses sendWindow, mode 1 receiveWindow, modes 2 and 3 defaultWindow; for example,
        // startOffset 6 gives mode 2 and so defaultWindow.
        if (this.mode == 0 || this.mode == 1) {
            if (this.mode == 0) {
                maxWindow = (long)info.sendWindow;
            } else {
                maxWindow = info.receiveWindow;
            }
        } else {
            maxWindow = dw;
        }

        this.window = new CreditWindow(session, this.startOffset, session.getMaxBytes(), session.getWindowSize(), maxWindow);
    }

    /**
     * Marks the stream started and records whether the record has extra data. A record without a
     * duration is stored under 0. Store results -1 and 1 are logged with the start time, duration
     * and index nextOffset. The index's data array is returned whatever the result.
     */
    public byte[] processRecord(DataRecord record) {
        this.started = true;
        this.complete = record.hasExtra();

        long duration = 0L;
        if (record.hasDuration()) {
            duration = record.duration;
        }

        int result = this.index.store(duration, record.payload);
        if (result == -1) {
            this.session.logMessage2(StringDecoder2.decodeString("",22,45,122) + record.startTime + StringDecoder2.decodeString("",67,10,121) + duration + StringDecoder2.decodeString("",77,19,42) + this.index.nextOffset);
        } else if (result == 1) {
            this.session.logMessage2(StringDecoder2.decodeString("",96,47,34) + record.startTime + StringDecoder2.decodeString("",143,10,84) + duration + StringDecoder2.decodeString("",153,19,26) + this.index.nextOffset);
        }

        return this.index.data;
    }

    public BufferedSegmentStream() {
        this.session = null;
    }

    /**
     * Rejects all input with code 1003 once errored or closed; otherwise queues at most
     * remaining() bytes and adds them to bytesRead.
     */
    public int write(byte[] data, int offset, int length, boolean flag) {
        if (this.errored) {
            throw new ChannelException(null, 1003, StringDecoder2.decodeString("",172,31,61));
        } else if (this.closed) {
            throw new ChannelException(null, 1003, StringDecoder2.decodeString("",203,37,35));
        } else {
            switch (this.mode) {
                case 2:
                    this.session.getClass();
                    break;
                case 3:
                    this.session.getClass();
                    break;
            }

            // Example: length 500 with remaining() 200 queues 200 bytes, then throws code 135
            // below.
            int toRead = (int)Math.min((long)length, this.remaining());
            this.lastReadCount = toRead;

            if (this.lastReadCount > 0) {
                EncodingState chunkState = this.chunks;
                EncodingState.Chunk chunk = chunkState.new Chunk();
                // Copies the bytes, so the caller's array is not held by the queue.
                byte[] bytes = new byte[toRead];
                System.arraycopy(data, offset, bytes, 0, toRead);
                chunk.data = bytes;
                // Link the new chunk at the tail of the queue
                ChunkQueue queue = chunkState.queue;
                ChunkQueue.Node tail = queue.tail;
                // On an empty queue, the new node becomes both head and tail.
                if (tail == null) {
                    queue.tail = queue.head = queue.new Node(chunk);
                } else {
                    queue.insertAfter(tail, chunk);
                }
                // Keeps chunks.length equal to the queued bytes, which remaining() subtracts.
                chunkState.length += toRead;
            }

            this.bytesRead += this.lastReadCount;
            // The accepted part stays queued and counted even though the call throws; truncated is
            // set only when session.state is 0.
            if (this.lastReadCount < length) {
                if (this.session.state != 0) {
                    this.truncated = false;
                } else {
                    this.truncated = true;
                }
                throw new ChannelException(null, 135, StringDecoder2.decodeString("",0,22,55));
            } else {
                this.started = true;
                this.endFlag = flag;
                return this.lastReadCount;
            }
        }
    }

    /**
     * Takes the smaller of the window span and the flow limit, subtracts buffered bytes, caps the
     * result by the lifetime byte limit and floors it at 0. Example: span 4096, flow limit 3000,
     * 1000 buffered and bytesRead 1048000 give min(2000, 576) = 576.
     */
    public long remaining() {
        long window = this.window.getSpan();
        int total = this.chunks.length;
        if (this.segments.size() > 0) {
            for (int i = 0; i < this.segments.size(); i++) {
                DataRecord segment = (DataRecord)this.segments.get(i);
                total += segment.payload.length;
            }
        }

        int byteLimit = 1048576 - this.bytesRead;
        long flowLimit;
        if (this.session.connected2) {
            TimingStats stats = this.session.flowCounter;
            flowLimit = Math.min(stats.limit - stats.count, this.session.budget.current());
        } else {
            // While disconnected the result is 0, so any write with a positive length throws.
            flowLimit = 0L;
        }

        long adjusted = Math.min(Math.min(window, flowLimit) - (long)total, (long)byteLimit);
        return Math.max(adjusted, 0L);
    }

    public boolean hasBuffered() {
        return this.chunks.length > 0 || this.segments.size() > 0;
    }
}
