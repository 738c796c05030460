/*
 * Decodes and encodes a BER SEQUENCE of an IntField followed by a ByteBlock; each child keeps its
 * own parse state, so decoding resumes across partial buffers.
 */
package app.text;

/** SEQUENCE of an {@link IntField} and a {@link ByteBlock}. */
public class Tuple extends BerCodec {
    
	public IntField p;
	public ByteBlock q;
	
    public Tuple() {
    	p=new IntField();
    	q=new ByteBlock();
        tag = 0x30;  // SEQUENCE
    }

    @Override
    public int decodeContent(byte[] data, int pos) {
        pos = p.parseValue(data, pos);
        if ( !p.complete ) return pos;
        pos = q.parseValue(data, pos);
        if ( !q.complete ) return pos;
        return completeValue(data, pos);
    }

    @Override
    public void encodeTo(BerElement handler) {
        BerElement ah = new BerElement();
        // The integer goes in from p.value under p's tag, q appends itself, then ah is wrapped
        // under tag 0x30.
        ah.writeValue(p.value, p.tag);
        q.encodeTo(ah);
        ah.tagByte = tag;
        handler.writeTo(ah.toEncoded());
    }
}
