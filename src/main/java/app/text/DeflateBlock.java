/*
 * A frame of type 3 that carries compressed bytes; encode rejects empty data, or a first byte
 * above 7, before writing them tagged.
 */
package app.text;

/**
 * Block to send compressed data
 */
public class DeflateBlock extends FrameData{

	public DeflateBlock(){
		this.type = 3;	
	}
	
	public DeflateBlock(byte [] data){
		this.type = 3;	
		this.data = data;
	}
	
	@Override
	public void encode(BerElement ber) {
		byte [] data = this.data;
		int tag = type;
		if(data == null || data.length == 0 || data[0] > 7)
			throw new ChannelException(null, 445, 
										StringTable.decode("", 373, 15, 100));
		ber.writeTaggedBytes(data, tag);
	}
}
