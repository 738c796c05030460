/*
 * Builds a binary decoding trie from the parallel lists Huffman.codes and Huffman.symbols: the
 * code at index i leads from the root to the node that holds the symbol at index i. The
 * constructor builds the trie once.
 */
package app.text;

public class CodeTrie {
    /**
     * Each Node is created with its parent as the first argument, so a walk can climb back toward
     * the root.
     */
    public Node tree = new Node(null, null, null);

    public CodeTrie() {
        build();
    }

    // follows each code bit by bit: 1 goes to the "one" branch, any other value to "zero"
    public final void build() {
        // Example: code {1, 0} ends at root.one.zero. A code equal to an earlier one overwrites
        // that node's symbol, and an empty code stores its symbol on the root.
        for (int i = 0; i < Huffman.codes.size(); i++) {
            byte[] code = (byte[]) Huffman.codes.get(i);
            char sym = ((Character) Huffman.symbols.get(i)).charValue();
            Node current = this.tree;
            for (byte b : code) {
                if (b != (byte) 1) {
                    if (current.zero == null) {
                        current.zero = new Node(current, null, null);
                    }
                    current = current.zero;
                } else {
                    if (current.one == null) {
                        current.one = new Node(current, null, null);
                    }
                    current = current.one;
                }
            }
            current.symbol = sym;
        }
    }
}
