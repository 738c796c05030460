/*
 * Array-backed binary min-heap of PrefixNode ordered by weight. It is built from a frequency table
 * in which each nonzero entry becomes a node holding its frequency and symbol index. pop removes
 * the lightest node and restores heap order.
 */
package app.text;

public class MinHeap {
    public int size = 0;
    public PrefixNode[] nodes;

    /**
     * Children of i sit at 2i+1 and 2i+2; the node swaps with its lighter child and recursion
     * continues from that child's position.
     */
    public final void siftDown(int i) {
        int left = (i * 2) + 1;
        int right = (i * 2) + 2;
        // Missing children count as heavier than any real node
        int leftWeight = left < this.size ? this.nodes[left].weight : 50000000;
        int rightWeight = right < this.size ? this.nodes[right].weight : 50000000;
        PrefixNode currentNode = this.nodes[i];
        int smallest;
        // Example: weights 5 at i, 3 at left and 4 at right; left wins since 3 < 5, and right does
        // not beat 3, so i and left swap.
        if (leftWeight < currentNode.weight) {
            smallest = left;
        } else {
            smallest = i;
        }
        int target;
        // Ties keep the earlier choice, so equal weights cause no swap.
        if (rightWeight >= this.nodes[smallest].weight) {
            target = smallest;
        } else {
            target = right;
        }
        if (target != i) {
            this.nodes[i] = this.nodes[target];
            this.nodes[target] = currentNode;
            siftDown(target);
        }
    }

    public PrefixNode pop() {
        if (this.size <= 0) {
            // Popping an empty heap throws with code 199.
            throw new CodedException2(null, 199, StringDecoder2.decodeString("",
                    23, 31, 34));
        }
        PrefixNode result = this.nodes[0];
        int i = this.size - 1;
        // The last node moves to the root and sinks back down, shrinking size by one.
        this.nodes[0] = this.nodes[i];
        this.size = i;
        siftDown(0);
        return result;
    }

    public MinHeap(short[] frequencies, int symbolCount) {
        // symbolCount must be at least the number of nonzero frequencies, or the array write below
        // goes out of bounds.
        this.nodes = new PrefixNode[symbolCount];
        this.size = 0;
        for (int i = 0; i < frequencies.length; i++) {
            if (frequencies[i] != (short) 0) {
                PrefixNode[] prefixNodeArr = this.nodes;
                int i2 = this.size;
                this.size = i2 + 1;
                prefixNodeArr[i2] = new PrefixNode(frequencies[i], i);
            }
        }
        // Fewer than two nonzero frequencies are rejected with code 132.
        if (this.size < 2) {
            throw new CodedException2(132, Messages2.formatError4(0, 23, 12));
        }
        // The heap is built bottom-up from the last parent to the root; for example, size 5 starts
        // at index 1.
        for (int i = (this.size / 2) - 1; i >= 0; i--) {
            siftDown(i);
        }
    }
}
