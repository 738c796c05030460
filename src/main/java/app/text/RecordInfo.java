/*
 * Holds a record's fields as separate ByteBuilder instances. getName and getDescription return the
 * text of the name and description buffers.
 */
package app.text;

public class RecordInfo extends BaseRecord2 {
    /**
     * Each field gets its own builder, created together with the record.
     */
    public ByteBuilder countField = new ByteBuilder();
    public ByteBuilder codeField = new ByteBuilder();
    public ByteBuilder descriptionField = new ByteBuilder();
    public ByteBuilder labelField = new ByteBuilder();
    public ByteBuilder nameField = new ByteBuilder();
    public ByteBuilder sizeField = new ByteBuilder();
    public ByteBuilder statusField = new ByteBuilder();
    public ByteBuilder timeField = new ByteBuilder();
    public ByteBuilder typeField = new ByteBuilder();

    public String getName() {
        return this.nameField.buffer.toString();
    }

    public String getDescription() {
        return this.descriptionField.buffer.toString();
    }
}
