package app.text;

public class NamePair extends BaseRecord2 {

    public TextBuffer2 name = new TextBuffer2();
    public TextBuffer2 value;


    public NamePair() {
        this.value = new TextBuffer2();
    }


    // The first argument goes into the value buffer, the second into the name buffer.
    public NamePair(String name, String value) {
        this.value = new TextBuffer2();
        this.value.set(name);
        this.name.set(value);
    }

}
