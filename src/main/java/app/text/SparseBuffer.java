/*
 * Reassembles a byte stream from writes that may overlap or arrive out of order. length counts the
 * contiguous bytes accepted from offset zero, chunks queues writes that start past that point, and
 * each write trims what is already covered, extends length and absorbs the queued chunks it
 * reaches; clear empties everything.
 */
package app.text;

public class SparseBuffer
{
    public long length;
    public TimeOrderedQueue chunks;
    /**
     * Holds only the bytes the last write made contiguous; it is null after clear and after any
     * write that returned -1 or 1.
     */
    public byte[] data;

    public SparseBuffer()
    {
        this.length = 0L;
        this.chunks = new TimeOrderedQueue();
        this.data = null;
    }

    // Returns -1 if the bytes were already covered, 0 if they continue the data
    // (merged with any queued chunks they reach), 1 if they were queued for later.
    public int write(long pos, byte[] b)
    {
        this.data = null;
        long l = (long)b.length;
        // With length 10, a 4-byte write at 6 ends at 10 and adds nothing.
        if (pos + l <= this.length)
        {
            return -1;
        }
        // With length 10, a 6-byte write at 7 keeps only its last 3 bytes and now starts at 10.
        if (pos < this.length)
        {
            int cut = (int)(this.length - pos);
            l -= cut;
            b = ByteUtil.copyRange(b, cut, (int)l);
            pos = this.length;
        }
        if (pos == this.length)
        {
            if (!this.chunks.isEmpty())
            {
                Chunk front = (Chunk)this.chunks.fullList.head.value;
                if (front.offset <= pos + l)
                {
                    ByteBuilder bb = new ByteBuilder(256);
                    bb.fill(b);
                    pos += l;
                    DoublyLinkedList.ListNode iter;
                    // Walk the queue from its head, appending only the part of each chunk past pos
                    // and moving pos to that chunk's end; chunks wholly behind pos add nothing,
                    // and the first chunk beyond a gap stops the walk.
                    for (iter = this.chunks.fullList.head; iter != null; iter = iter.next)
                    {
                        Chunk c = (Chunk)iter.value;
                        if (pos < c.offset)
                        {
                            break;
                        }
                        if (pos >= c.offset)
                        {
                            if (pos < c.offset + (c.bytes == null ? 0 : c.bytes.length))
                            {
                                bb.fill(c.bytes, (int)(pos - c.offset), c.bytes.length);
                                pos = c.offset + (c.bytes == null ? 0 : c.bytes.length);
                            }
                        }
                    }
                    if (iter != null)
                    {
                        // Drop every queued chunk before the first one that is not yet reached.
                        DoublyLinkedList list = this.chunks.fullList;
                        while (true)
                        {
                            DoublyLinkedList.ListNode first = list.head;
                            if (first == null || first == iter)
                            {
                                break;
                            }
                            list.remove(first);
                        }
                    }
                    else
                    {
                        // Every queued chunk was reached, so the queue is emptied by clearing its
                        // head and tail links.
                        DoublyLinkedList list = this.chunks.fullList;
                        list.head = null;
                        list.tail = null;
                    }
                    this.length = pos;
                    this.data = bb.reset();
                    return 0;
                }
            }
            this.length = this.length + l;
            this.data = b;
            return 0;
        }
        else
        {
            // A write beyond a gap waits in the queue under its start offset until earlier bytes
            // reach it.
            Chunk chunk = new Chunk(pos, b);
            this.chunks.add(pos, chunk);
            return 1;
        }
    }

    public void clear()
    {
        this.length = 0L;
        DoublyLinkedList list = this.chunks.fullList;
        list.head = null;
        list.tail = null;
        this.data = null;
    }

    public class Chunk
    {
        public long offset;
        public byte[] bytes;

        public Chunk(long o, byte[] bs)
        {
            this.offset = o;
            this.bytes = bs;
        }
    }
}
