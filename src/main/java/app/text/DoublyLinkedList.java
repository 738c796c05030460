/*
 * A doubly linked list whose nodes are handed to callers: insertAfter splices a value in after a
 * given node and returns the new node, and remove unlinks a node and returns its value. head and
 * tail are public, and insertAfter needs an existing node, so the first node is placed by setting
 * head and tail directly.
 */
package app.text;

public class DoublyLinkedList {
    public ListNode head = null;
    public ListNode tail = null;

    public class ListNode {
        public Object aux = null;
        public ListNode next = null;
        public ListNode prev = null;
        public Object value;

        public ListNode(Object value) {
            this.value = value;
        }
    }

    /**
     * Inserting after the tail moves tail to the new node. Otherwise the node goes between current
     * and current.next, and the prev link of current.next is updated; with a-b and current a, the
     * list becomes a-new-b.
     */
    public ListNode insertAfter(ListNode current, Object value) {
        ListNode node = new ListNode(value);
        if (current == this.tail) {
            if (this.head == this.tail) {
                this.tail = node;
                this.head.next = node;
                node.prev = this.head;
            } else {
                this.tail.next = node;
                node.prev = this.tail;
                this.tail = node;
            }
        } else {
            ListNode temp = current.next;
            current.next = node;
            node.prev = current;
            node.next = temp;
            temp.prev = node;
        }
        return node;
    }

    /**
     * node must belong to this list. Removing the only node empties both ends; removing head or
     * tail moves that end inward and clears its outward link.
     */
    public Object remove(ListNode node) {
        if (node == this.head) {
            this.head = this.head.next;
            if (this.head == null) {
                this.tail = null;
            } else {
                this.head.prev = null;
            }
        } else if (node == this.tail) {
            this.tail = this.tail.prev;
            if (this.tail == null) {
                this.head = null;
            } else {
                this.tail.next = null;
            }
        } else {
            node.prev.next = node.next;
            node.next.prev = node.prev;
        }
        // The removed node's links are cleared so it no longer points into the list.
        node.next = null;
        node.prev = null;
        return node.value;
    }
}
