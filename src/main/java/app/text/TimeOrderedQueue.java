/*
 * Keeps a DoublyLinkedList sorted by a long key stored in each node's aux field. insert places
 * each value by that key, and toVector returns the values from head to tail, in ascending key
 * order.
 */
package app.text;

import java.util.Vector;

public class TimeOrderedQueue {
    public DoublyLinkedList l = new DoublyLinkedList();

    public boolean isEmpty() {
        return l.head == null;
    }

    public DoublyLinkedList.ListNode insert(long val, Object arg) {
        DoublyLinkedList.ListNode reference = l.tail;
        // Walks back from the tail past every node whose key is at least val, so a new node lands
        // before existing equal keys. With keys 1, 3, 3, inserting 3 links it directly after 1.
        while (reference != null && (Long)reference.aux >= val)
            reference = reference.prev;
        DoublyLinkedList.ListNode n;
        // No smaller key was found, so the node becomes the new head, or the only node if the list
        // is empty.
        if (reference == null) {
            if (l.head == null) {
                if (l.tail == null) {
                    n = l.new ListNode(arg);
                    l.head = n; l.tail = n;
                } else n = l.insertAfter(l.tail, arg);
            } else {
                n = l.new ListNode(arg);
                if (l.head == l.tail) {
                    l.head = n;
                    n.next = l.tail;
                    l.tail.prev = n;
                } else {
                    l.head.prev = n;
                    n.next = l.head;
                    l.head = n;
                }
            }
        } else n = l.insertAfter(reference, arg);
        // The key is boxed to Long here. The cast in the backward walk depends on every node
        // having been created through insert.
        n.aux = val;
        return n;
    }

    public Vector toVector() {
        Vector v = new Vector();
        for (DoublyLinkedList.ListNode n = l.head; n != null; n = n.next)
            v.add(n.value);
        return v;
    }
}
