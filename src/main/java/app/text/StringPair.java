/*
 * Record pairing a name and a value held in TextBuffer2 fields with a size and a type id; the
 * default constructor sets type 0 and size 2, and the getters read the buffers back as strings.
 */
package app.text;

public class StringPair extends BaseRecord2 {
    public TextBuffer2 nameField = new TextBuffer2();
    public int size;
    public int type;
    public TextBuffer2 valueField = new TextBuffer2();

    public StringPair() {
        this.type = 0;
        this.size = 2;
    }

    public StringPair(String name, String value, int size2, int id) {
        this.nameField.set(name);
        this.valueField.set(value);
        this.type = id;
        this.size = size2;
    }

    public String getName() {
        return this.nameField.buffer.toString();
    }

    public String getValue() {
        return this.valueField.buffer.toString();
    }
}
