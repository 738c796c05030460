/*
 * Packet whose payload is a list of pairs, a 16-bit id from 1 to 6 followed by a 32-bit value, one
 * pair per optional field. encode writes only fields not equal to -1, in id order, then lets
 * Packet frame the result with flags 4; decode lets Packet extract data and then reads pairs until
 * none remain.
 */
package app.text;

/**
 * ExtensionMessage class
 */
public class ExtensionMessage extends Packet {
    /**
     * -1 marks a field as absent, so that value itself is never sent.
     */
    public int tag1 = -1;
    public int tag2 = -1;
    public int tag3 = -1;
    public int tag4 = -1;
    public int tag5 = -1;
    public int tag6 = -1;
    
    @Override
    public byte[] encode() {
        DataBuffer buffer = new DataBuffer();
        
        if (this.tag1 != -1) {
            buffer.writeUInt16(1);
            buffer.writeUInt32(this.tag1);
        }
        
        if (this.tag2 != -1) {
            buffer.writeUInt16(2);
            buffer.writeUInt32(this.tag2);
        }
        
        if (this.tag3 != -1) {
            buffer.writeUInt16(3);
            buffer.writeUInt32(this.tag3);
        }
        
        if (this.tag4 != -1) {
            buffer.writeUInt16(4);
            buffer.writeUInt32(this.tag4);
        }
        
        if (this.tag5 != -1) {
            buffer.writeUInt16(5);
            buffer.writeUInt32(this.tag5);
        }
        
        if (this.tag6 != -1) {
            buffer.writeUInt16(6);
            buffer.writeUInt32(this.tag6);
        }
        
        // Example: tag1 = 7 and tag3 = 0 with the rest at -1 gives data holding id 1 with 7, then
        // id 3 with 0, and nothing for the other ids.
        this.flags = 4;
        this.data = buffer.toByteArray();
        return super.encode();
    }

    @Override
    public void decode(byte[] packetBytes) {
            super.decode(packetBytes);
            
            DataBuffer buffer = new DataBuffer(this.data);
            
            // Fields whose ids do not appear in the data keep whatever values they had before
            // decode.
            while (buffer.remaining() > 0) {
                    int tag = buffer.readShort();
                    
                    switch (tag) {
                            case 1: this.tag1 = buffer.readUInt32(); break;
                            case 2: this.tag2 = buffer.readUInt32(); break;
                            case 3: this.tag3 = buffer.readUInt32(); break;
                            case 4: this.tag4 = buffer.readUInt32(); break;
                            case 5: this.tag5 = buffer.readUInt32(); break;
                            case 6: this.tag6 = buffer.readUInt32(); break;
                            // Unknown ids still consume their 32-bit value, so the next id is read
                            // from the right place.
                            default: buffer.readUInt32();
                    }
            }
    }
}
