/*
 * SEQUENCE node (tag 48) that creates ListElement children and encodes them in order into a
 * temporary element, then wraps it in its tag; any other child type makes writeTo throw
 * CodedException2 with code 222.
 */
package app.text;

public class SequenceBuilder extends ConstructedNode {
    public SequenceBuilder() {
        this.tagByte = 48;
    }

    @Override
    public void writeTo(BerElement data) {
        BerElement ob = new BerElement();
        int i = 0;
        while (i < this.children.size()) {
            if (this.children.get(i) instanceof ListElement) {
                ((ListElement) this.children.get(i)).writeTo(ob);
                i++;
            } else {
                throw new CodedException2((Throwable) null, 222, ThreeDsUtils.decodeString("", 129, 37, 49));
            }
        }
        ob.tagByte = this.tagByte;
        data.writeBytes(ob.toEncoded());
    }

    @Override
    public BerCodec newChild() {
        return new ListElement();
    }
}
