/*
 * Stack of strings with parallel id and column arrays, each sized 16.
 */
package app.text;

public class StringStack {
    public String[] items;
    public int[] ids;
    public int[] cols;
    public int capacity;

    // Using initialization blocks for field initialization
    {
        this.capacity = 16;
        this.items = new String[this.capacity];
        this.ids = new int[this.capacity];
        this.cols = new int[this.capacity];
    }

    public int top = 0;
    public int size = 0;

    public StringStack() {
    }

    /**
     * Both methods act on slot top - 1, so top must be at least 1; at 0 the index is -1 and the
     * array access throws.
     */
    public void incrementTop() {
        this.ids[this.top - 1]++;
    }

    public String peek() {
        return this.items[this.top - 1];
    }
}
