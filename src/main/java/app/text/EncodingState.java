/*
 * Groups a linked list, a running length that starts at 0 and a ByteBuilder named digest, each
 * created empty per instance.
 */
package app.text;

public class EncodingState
{
    
    public DoublyLinkedList list;
    public int length;
    public ByteBuilder digest;

    public class Chunk
    {
        public int offset;
        public byte[] bytes;

    }
    
    public EncodingState()
    {
        list = new DoublyLinkedList();
        length = 0;
        digest = new ByteBuilder();
    }

}
