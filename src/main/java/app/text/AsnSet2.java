/*
 * Models an ASN.1 SET element (tag 0x31) whose children are HeaderedCodec nodes. Parsing keeps the
 * element's raw tag and length bytes in header and its raw content bytes in data, alongside the
 * decoded children. Encoding rebuilds the set from its children and writes it under this element's
 * tag.
 */
package app.text;

public class AsnSet2 extends ConstructedNode {

    public byte[] header = null;

    public AsnSet2() {
        this.tag = 0x31;
   }

    @Override
    public int parseValue(byte[] array, int offset) {

        int bytesRead = super.parseValue(array, offset);

        // keep the raw tag and length bytes of this element
        if (headerParsed && header == null) {

            // offset points at the tag byte, so the pre-increment reads the first length byte. In
            // long form its low seven bits count the length bytes that follow, so 31 82 01 00
            // gives a 4-byte header.
            int temp = array[++offset];

            if ((temp & 0x80) > 0) {
                header = new byte[(temp & 127) + 2];  // +1 for the tag byte, +1 for the length-of-length byte
                for (int i = 0; i < header.length; i++) {
                    header[i] = array[offset - 1 + i];
                }
            } else {
                header = new byte[]{array[offset - 1], array[offset]};
            }
        }
        return bytesRead;
    }

    @Override
    public int decodeContent(byte[] array, int offset) {

        data = ByteUtil.slice(array, offset, contentLength);
        return super.decodeContent(array, offset);
    }

    @Override
    public void encode(BerElement writer) {

        BerElement root = new BerElement();

        for (int i = 0; i < children.size(); i++) {
            BerCodec elem = children.get(i);
            if (elem instanceof HeaderedCodec) {
                ((HeaderedCodec) elem).encode(root);
            } else
                throw new CodedException2(null, 222, ThreeDsUtils.decode("", 46,46,67));
        }

        root.tagByte = this.tag;

        writer.write(root.toEncoded());
    }


    @Override
   public BerCodec newChild() {
        return new HeaderedCodec();
    }

}
