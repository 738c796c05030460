/*
 * Decodes and encodes a BER SEQUENCE (tag 48) of two UtcTime values, parsing them in order from
 * the same buffer and then closing the outer value.
 */
package app.text;

public class Sequence extends BerCodec {
   
   public UtcTime first;
   public UtcTime second;

    public Sequence() {
        this.first=new UtcTime();
        this.second=new UtcTime();
        tag = 48;        
    }
    
    @Override
    public int decodeContent(byte[] data, int pos) {
        pos = first.parseValue(data, pos);
        // Returning early lets a later call resume here, since a completed child's parseValue
        // returns the position unchanged.
        if ( !first.complete ) return pos;
        pos = second.parseValue(data, pos);
        if ( !second.complete ) return pos;
        return completeValue(data, pos);
    }

    @Override
    public void encodeTo(BerElement handler) {
        // Build child content
        BerElement ah = new BerElement();
        ah.writeTaggedBytes(first.text.getBytes(),first.tag);
        ah.writeTaggedBytes(second.text.getBytes(),second.tag);
        ah.tagByte = tag;
        handler.writeTo(ah.toEncoded());
    }

}
